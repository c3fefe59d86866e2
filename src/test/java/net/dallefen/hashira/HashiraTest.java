/*
 * Copies a sample document into a temporary folder, runs Hashira on it and reads back, page by
 * page, the text of frames labelled hashira from the document's JSON. The system property
 * indesign.activeDocument names the document treated as open. closeDocument clears it after each
 * test, so a test that does not set it starts with no open document. The runs go through doRun
 * with the active document, doRun over a file list and Hashira.main with a path argument, and
 * InDesignStyles is also checked reading style names.
 */
package net.dallefen.hashira;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.dallefen.dtp.DtpApplicationFactory;
import net.dallefen.dtp.JsxScriptException;

/** 柱の作成とスタイル名の取得(InDesign は stubs/ の代替) */
class HashiraTest {

   @TempDir
   Path dir;

   /** stubs/sample.indd をコピーする */
   static File copySample(Path dir, String name) throws IOException {
      // Files.copy fails when the target already exists, so each name is used once per test; the
      // per-test TempDir keeps tests apart.
      return Files.copy(Path.of("stubs/sample.indd"), dir.resolve(name)).toFile();
   }

   /** ラベル hashira のテキストフレームの内容をページ順に返す */
   static List<String> heads(File doc) throws IOException {
      List<String> result = new ArrayList<>();
      // Each page is expected to have a textFrames array and each frame a label and contents;
      // frames with any other label are skipped.
      for (JsonNode page : new ObjectMapper().readTree(doc).get("pages")) {
         for (JsonNode frame : page.get("textFrames")) {
            if (frame.get("label").asText().equals("hashira")) {
               result.add(frame.get("contents").asText());
            }
         }
      }
      return result;
   }

   /**
    * Only target, style type and style are set. Join, overOn and over count keep their defaults,
    * which the expected heads show as joining with ・ and collapsing four heads into a range.
    */
   static SettingData settings(String target, String styleType, String style) {
      SettingData sd = new SettingData();
      sd.setTarget(target);
      sd.setStyleType(styleType);
      sd.setStyle(style);
      return sd;
   }

   @AfterEach
   void closeDocument() {
      System.clearProperty("indesign.activeDocument");
   }

   @Test
   void paragraphStyleHeadsOnActiveDocument() throws Exception {
      File doc = copySample(dir, "doc.indd");
      System.setProperty("indesign.activeDocument", doc.getPath());
      SettingData sd = settings("doc", "para", "見出し");
      new Hashira(App.LATEST_INDESIGN_VERSION).doRun(sd);
      // 3件までは連結、見出しの無いページは前のページの最後の見出し、4件は最初～最後
      assertEquals(List.of("春・夏・秋", "秋", "冬～花"), heads(doc));

      // With overOn false the last page's four heads are joined in full, so 冬～花 becomes 冬・雪・月・花.
      // The second run on the same file replaces the first run's contents instead of adding
      // frames, since the list still has three entries.
      sd.setOverOn(false);
      new Hashira(App.LATEST_INDESIGN_VERSION).doRun(sd);
      assertEquals(List.of("春・夏・秋", "秋", "冬・雪・月・花"), heads(doc));
   }

   @Test
   void characterStyleHeadsOnFileList() throws Exception {
      File doc1 = copySample(dir, "doc1.indd");
      File doc2 = copySample(dir, "doc2.indd");
      // No active document is set here, so the run has to open both listed files itself. Both get
      // the same heads because they are copies of one sample.
      SettingData sd = settings("file", "char", "用語");
      sd.setInddFilePaths(List.of(doc1.getPath(), doc2.getPath()));
      new Hashira(App.LATEST_INDESIGN_VERSION).doRun(sd);
      assertEquals(List.of("桜", "桜", "月"), heads(doc1));
      assertEquals(List.of("桜", "桜", "月"), heads(doc2));
   }

   @Test
   void commandLineRunProcessesTheGivenFile() throws Exception {
      // 保存された設定の処理対象はアクティブドキュメント("doc")のまま
      File folder = new File(System.getProperty("user.home"), ".hashira");
      folder.mkdirs();
      // Saved as .hashira/SettingData.xml in the home folder, which Hashira.main is expected to
      // load. The path argument then decides which document is processed.
      SettingData.saveSettingData(settings("doc", "para", "見出し"), new File(folder, "SettingData.xml"));
      File doc = copySample(dir, "doc.indd");
      Hashira.main(new String[]{doc.getPath()});
      assertEquals(List.of("春・夏・秋", "秋", "冬～花"), heads(doc));
   }

   @Test
   void styleNamesOfActiveDocument() throws Exception {
      InDesignStyles styles = new InDesignStyles(DtpApplicationFactory.createInDesign(App.LATEST_INDESIGN_VERSION));
      // Before the property is set, the document lookup throws, and the script's error message
      // reaches Java in the JsxScriptException.
      JsxScriptException ex = assertThrows(JsxScriptException.class, styles::getNameList);
      assertTrue(ex.getMessage().contains("開いているドキュメントがありません"), ex.getMessage());

      System.setProperty("indesign.activeDocument", copySample(dir, "doc.indd").getPath());
      RefNames names = styles.getNameList();
      // The bracketed built-in styles come first, followed by the document's own.
      assertEquals(List.of("[段落スタイルなし]", "[基本段落]", "見出し", "本文"), names.getParaStyles());
      assertEquals(List.of("[なし]", "用語"), names.getCharStyles());
   }
}
