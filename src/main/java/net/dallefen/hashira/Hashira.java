/*
 * Runs a bundled InDesign script over the open document or a list of files, using saved or
 * command-line settings. main loads the environment and settings, lets a single .indd or .xml
 * argument override them, and calls doRun. doRun extracts the script into a temp folder shared
 * with InDesignStyles and calls doScript once, or once per file path.
 */
package net.dallefen.hashira;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.dallefen.dtp.DtpApplicationFactory;
import net.dallefen.dtp.InDesign;
import net.dallefen.dtp.JsxScriptException;
import net.dallefen.util.Utilities;

/** Hashira実行クラス */
public class Hashira {

   /** コンストラクタ */
   public Hashira(String indesignVersion) {
      // The version string from Environment chooses which InDesign instance the scripts run
      // against.
      indesign = DtpApplicationFactory.createInDesign(indesignVersion);
   }

   // 以下フィールド
   private final InDesign indesign;

   /**
    * メインプロセス実行
    *
    * @throws IOException
    * @throws net.dallefen.dtp.JsxScriptException
    */
   public void doRun(SettingData sd) throws IOException, JsxScriptException {

      // Jsx実行用のtempフォルダーを作成し、中のファイルを全て削除
      File tempFolder = new File(System.getProperty("java.io.tmpdir"), "Hashira");
      if (!tempFolder.exists()) {
         tempFolder.mkdir();
      }
      // Since the folder was just emptied, the exists check below normally falls through, so the
      // script is extracted again on every run.
      clearFolder(tempFolder);

      // Jsxファイルをリソースから作成
      File jsxFile1 = new File(tempFolder, "hashira.jsxbin");
      if (!jsxFile1.exists()) {
         createJsxFile(jsxFile1);
      }

      // Only "doc" takes the first branch; every other target, including the "file" set by main,
      // goes to the default loop.
      switch (sd.getTarget()) {
         case "doc": {
            // ドキュメントを処理する場合はファイルパスを空で渡す
            // 引数を設定
            List<Object> args1 = new ArrayList<>();

            args1.add("");
            args1.add(sd.getStyleType());
            args1.add(sd.getStyle());
            args1.add(sd.getJoin());
            if (sd.isOverOn()) {
               args1.add(sd.getOverCount());
            } else {
               // With over turned off, a fixed 9999 takes the count's place, which keeps the six
               // arguments in the same positions.
               args1.add(9999);
            }
            args1.add(sd.getOverJoin());

            // スクリプト実行
            indesign.doScript(jsxFile1, args1);
            break;
         }

         default:
            // ファイルリストから順に処理する
            for (String inddFilePath : sd.getInddFilePathsEx()) {
               // 引数を設定
               List<Object> args1 = new ArrayList<>();
               // Backslashes become forward slashes, so C:\work\a.indd is passed as
               // C:/work/a.indd.
               args1.add(inddFilePath.replace("\\", "/"));
               args1.add(sd.getStyleType());
               args1.add(sd.getStyle());
               args1.add(sd.getJoin());
               if (sd.isOverOn()) {
                  args1.add(sd.getOverCount());
               } else {
                  args1.add(9999);
               }
               args1.add(sd.getOverJoin());

               // スクリプト実行
               indesign.doScript(jsxFile1, args1);
            }
            break;
      }
   }

   /**
    * フォルダ内のファイルをすべて削除する
    *
    * @param folder 対象のフォルダ
    */
   private static File clearFolder(File folder) {
      File[] listFiles = folder.listFiles();
      if (listFiles != null) {
         for (File f : listFiles) {
            // Only direct children are removed, and a delete that fails, such as on a non-empty
            // subfolder, is silently ignored.
            f.delete();
         }
      }
      return folder;
   }

   /**
    * リソースからファイルを作成する。
    *
    * @param jsxFile 作成するファイル(jar内の同名のファイルをリソースとする)
    * @return 作成されたファイル
    * @throws IOException
    */
   private File createJsxFile(File jsxFile) throws IOException {
      // The relative name resolves against this class's package, for example
      // net/dallefen/hashira/resources/hashira.jsxbin.
      InputStream jsxResource = getClass().getResourceAsStream("resources/" + jsxFile.getName());
      Utilities.createFileByResource(jsxResource, "UTF-8", jsxFile);
      // The extracted file is removed when the JVM exits normally.
      jsxFile.deleteOnExit();
      return jsxFile;
   }

   /**
    * エントリーポイント
    *
    * @param args args[0]にinddまたはxmlのパスを指定
    * @throws IOException
    * @throws net.dallefen.dtp.JsxScriptException
    */
   public static void main(String[] args) throws IOException, JsxScriptException {
      // 環境設定を読み込み
      Environment env = MainJFrame.loadEnv();
      String inDesignVer = env.getInDesignVer();

      // 設定を読み込み
      SettingData sData = MainJFrame.loadSettingData();

      // コマンドラインパラメータがあれば処理する
      if (args.length == 1) {
         String filePath = args[0];
         if (!filePath.equals("")) {
            // The extension test ignores case, so A.INDD counts; an empty or other argument leaves
            // the loaded settings as they are.
            if (filePath.toLowerCase().endsWith(".indd")) {
               List<String> files = new ArrayList<>();
               files.add(filePath);
               sData.setInddFilePaths(files);
               sData.setTarget("file");
            } else if (filePath.toLowerCase().endsWith(".xml")) {
               // An .xml argument replaces the loaded settings entirely rather than merging with
               // them.
               sData = SettingData.createSettingData(new File(filePath));
            }
         }
      }

      // メイン実行
      Hashira hashira = new Hashira(inDesignVer);
      hashira.doRun(sData);
   }
}
