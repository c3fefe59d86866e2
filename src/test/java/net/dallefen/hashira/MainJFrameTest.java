/*
 * Drives MainJFrame and RefNamesJDialog in the test process. The frame is built and shown on the
 * event thread as App does, fields found by component name are edited, buttons are clicked, and
 * the resulting dialogs are awaited through Gui. Settings and window bounds stored when the frame
 * closes are checked by opening a new frame. Style selection and the run button work on the
 * document named by the indesign.activeDocument property. closeAll clears that property and
 * disposes every window after each test.
 */
package net.dallefen.hashira;

import static net.dallefen.hashira.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** メインウィンドウとスタイル選択ダイアログ(Xvfb などのディスプレイが必要) */
class MainJFrameTest {

   @TempDir
   Path dir;

   @AfterEach
   void closeAll() throws Exception {
      // Clearing the property and disposing every window keeps a leftover dialog from being found
      // by waitFor in the next test.
      System.clearProperty("indesign.activeDocument");
      edt(() -> {
         for (java.awt.Window w : java.awt.Window.getWindows()) {
            w.dispose();
         }
         return null;
      });
   }

   /** App.main と同じように作って表示する */
   static MainJFrame open() throws Exception {
      // Built and shown on the event thread, the same way App.main does, so the tested frame also
      // goes through App.show.
      return edt(() -> {
         MainJFrame frame = new MainJFrame();
         App.show(frame);
         return frame;
      });
   }

   static void click(MainJFrame frame, String name) {
      // Queued with invokeLater instead of run through edt. A modal dialog opened by the click
      // would keep invokeAndWait from returning until it closed, and the test could never reach
      // waitFor.
      SwingUtilities.invokeLater(() -> ((AbstractButton) find(frame, name)).doClick());
   }

   @Test
   void settingsAndLayoutComeBackAfterRestart() throws Exception {
      MainJFrame frame = open();
      edt(() -> {
         ((AbstractButton) find(frame, "jRadioButtonFile")).setSelected(true);
         ((AbstractButton) find(frame, "jRadioButtonChar")).setSelected(true);
         ((JTextField) find(frame, "jTextFieldStyle")).setText("用語");
         ((JTextField) find(frame, "jTextFieldJoin")).setText("／");
         ((AbstractButton) find(frame, "jCheckBoxOver")).setSelected(false);
         ((JSpinner) find(frame, "jSpinnerOverCount")).setValue(5);
         frame.setBounds(40, 50, 700, 640);
         // 終了せずに閉じる
         frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
         // This is the event a user's close click sends, so the frame's own closing handling runs
         // and stores the settings and bounds that the new frame below reads back.
         frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
         return null;
      });

      // Constructed without showing, so its bounds are read only after App.show restores them.
      MainJFrame again = edt(MainJFrame::new);
      // 表示した直後に見る(ウィンドウマネージャーの無い Xvfb では、その後の位置は 0,0 と報告される)
      assertEquals(new Rectangle(40, 50, 700, 640), edt(() -> {
         App.show(again);
         return again.getBounds();
      }));
      edt(() -> {
         assertTrue(((AbstractButton) find(again, "jRadioButtonFile")).isSelected());
         assertTrue(((AbstractButton) find(again, "jRadioButtonChar")).isSelected());
         assertEquals("用語", ((JTextField) find(again, "jTextFieldStyle")).getText());
         assertFalse(((AbstractButton) find(again, "jCheckBoxOver")).isSelected());
         assertEquals(5, ((JSpinner) find(again, "jSpinnerOverCount")).getValue());
         return null;
      });
      // コマンドラインの実行もウィンドウが保存した設定を使う
      SettingData saved = MainJFrame.loadSettingData();
      assertEquals("／", saved.getJoin());
      assertEquals("file", saved.getTarget());
   }

   @Test
   void styleButtonSelectsFromDocumentStyles() throws Exception {
      // Set before the frame opens so the style dialog can read paragraph and character styles
      // from this copy.
      System.setProperty("indesign.activeDocument", HashiraTest.copySample(dir, "doc.indd").getPath());
      MainJFrame frame = open();
      edt(() -> {
         ((AbstractButton) find(frame, "jRadioButtonPara")).setSelected(true);
         ((JTextField) find(frame, "jTextFieldStyle")).setText("見出し");
         return null;
      });
      click(frame, "jButtonStyle");
      RefNamesJDialog dialog = (RefNamesJDialog) waitFor(w -> w instanceof RefNamesJDialog);
      JList<?> paraList = find(dialog, "jListPara");
      JList<?> charList = find(dialog, "jListChar");
      // The dialog preselects the paragraph style typed in the frame. The character list holds the
      // two names [なし] and 用語 that HashiraTest also expects.
      assertEquals("見出し", edt(paraList::getSelectedValue));
      assertEquals(2, edt(() -> charList.getModel().getSize()));

      // 何も選ばずにOKすると警告して閉じない
      edt(() -> {
         paraList.clearSelection();
         return null;
      });
      // Queued for the same reason as click, because the warning opened by OK has to be answered
      // from this thread.
      SwingUtilities.invokeLater(() -> ((AbstractButton) find(dialog, "jButtonOK")).doClick());
      assertEquals("スタイルを選択してください", answer(waitFor(Gui::isMessage)));
      // The warning leaves the style dialog open, so the same dialog is used for the next choice.
      assertTrue(edt(dialog::isShowing));

      edt(() -> {
         // Index 1 is 用語, after [なし]. No warning is expected now, so the click runs inside edt,
         // and OK copies the choice and its style type back into the frame.
         charList.setSelectedIndex(1);
         ((AbstractButton) find(dialog, "jButtonOK")).doClick();
         return null;
      });
      edt(() -> {
         assertTrue(((AbstractButton) find(frame, "jRadioButtonChar")).isSelected());
         assertEquals("用語", ((JTextField) find(frame, "jTextFieldStyle")).getText());
         return null;
      });
   }

   @Test
   void runButtonWritesHeadsIntoActiveDocument() throws Exception {
      File doc = HashiraTest.copySample(dir, "doc.indd");
      System.setProperty("indesign.activeDocument", doc.getPath());
      MainJFrame frame = open();
      // These settings match the first case in HashiraTest (paragraph style 見出し, join ・, over on
      // with count 3), so the same heads are expected.
      edt(() -> {
         ((AbstractButton) find(frame, "jRadioButtonDoc")).setSelected(true);
         ((AbstractButton) find(frame, "jRadioButtonPara")).setSelected(true);
         ((JTextField) find(frame, "jTextFieldStyle")).setText("見出し");
         ((JTextField) find(frame, "jTextFieldJoin")).setText("・");
         ((AbstractButton) find(frame, "jCheckBoxOver")).setSelected(true);
         ((JSpinner) find(frame, "jSpinnerOverCount")).setValue(3);
         return null;
      });
      click(frame, "jButtonRun");
      assertEquals("柱の作成が終了しました", answer(waitFor(Gui::isMessage)));
      assertEquals(List.of("春・夏・秋", "秋", "冬～花"), HashiraTest.heads(doc));
   }

   @Test
   void styleDialogStartsByItself() throws Exception {
      // main is called from the test thread and hands back no dialog, so the shown dialog is
      // looked up with waitFor.
      RefNamesJDialog.main(new String[0]);
      RefNamesJDialog dialog = (RefNamesJDialog) waitFor(w -> w instanceof RefNamesJDialog);
      assertEquals("スタイルの選択", edt(dialog::getTitle));
   }
}
