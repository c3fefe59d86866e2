/*
 * Asks InDesign for its paragraph and character style names by extracting a script into the shared
 * temp folder, running it with a JSON output path, and reading that JSON back into RefNames.
 */
package net.dallefen.hashira;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.dallefen.dtp.InDesign;
import net.dallefen.dtp.JsxScriptException;
import net.dallefen.util.Utilities;

/** スタイル名取得クラス */
public class InDesignStyles {

   /**
    * One mapper is shared by all instances, and the initializer block configures it once when the
    * class loads.
    */
   private static final ObjectMapper MAPPER = new ObjectMapper() {
      {
         enable(SerializationFeature.INDENT_OUTPUT);
      }
   };

   /**
    * 指定されたInDesignを用いて初期化する<br>
    * このクラスは生成済みのInDesignオブジェクトを受け取って動作する
    * @param indesign InDesignアプリケーション
    */
   public InDesignStyles(InDesign indesign) {
      this.indesign = indesign;
   }

   // 以下フィールド
   private final InDesign indesign;

   /**
    * 段落スタイル/文字スタイルの名前リストを返す
    *
    * @return RefNames オブジェクト
    * @throws java.io.IOException
    * @throws net.dallefen.dtp.JsxScriptException
    */
   public RefNames getNameList() throws IOException, JsxScriptException {
      // Jsx実行用のtempフォルダーを作成し、中のファイルを全て削除
      File tempFolder = new File(System.getProperty("java.io.tmpdir"), "Hashira");
      if (!tempFolder.exists()) {
         tempFolder.mkdir();
      }
      // Clearing first removes any NameList.json from an earlier call, so if the script writes
      // nothing, readValue fails instead of returning stale names.
      clearFolder(tempFolder);

      // Jsxファイルをリソースから作成
      File jsxFile1 = new File(tempFolder, "NameList.jsxbin");
      if (!jsxFile1.exists()) {
         createJsxFile(jsxFile1);
      }

      // 引数を設定
      File dataFile = new File(tempFolder, "NameList.json");
      List<Object> args1 = new ArrayList<>();
      // The output path is passed with forward slashes, as in Hashira.
      args1.add(dataFile.getPath().replace("\\", "/"));

      // スクリプト実行
      indesign.doScript(jsxFile1, args1);

      // ファイルからJSONデータを読み込む
      return MAPPER.readValue(dataFile, RefNames.class);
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
            // Deletes only direct children and ignores failed deletes.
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
      // Resolves to resources/NameList.jsxbin under this class's package.
      InputStream jsxResource = getClass().getResourceAsStream("resources/" + jsxFile.getName());
      Utilities.createFileByResource(jsxResource, "UTF-8", jsxFile);
      jsxFile.deleteOnExit();
      return jsxFile;
   }
}
