/*
 * Runs App.main in this process after starting a Swing timer that, every 200 ms, prints each newly
 * shown window and answers it; LicenceTest reads that printed output from a child process. A
 * JOptionPane dialog is confirmed with YES. Any other dialog gets the answer.key property typed
 * into jTextFieldKey and OK clicked, or Cancel when the property is absent. The first JFrame to
 * show prints its title and ends the process with exit code 0.
 */
package net.dallefen.hashira;

import java.awt.Window;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.Timer;

/**
 * テスト用: 別プロセスで App.main を実行し、表示されたダイアログの内容を出力して答える。
 * メッセージには OK(はい)、認証キーの入力には answer.key を入れて OK(無ければキャンセル)。
 * メインウィンドウが開いたらタイトルを出力して終了する。
 */
public class AnswerDialogs {

   public static void main(String[] args) {
      String key = System.getProperty("answer.key");
      Set<Window> seen = new HashSet<>();
      // The Swing timer fires on the event dispatch thread, so dialogs are read and clicked
      // directly. Starting it before App.main lets it catch dialogs shown during startup.
      new Timer(200, e -> {
         for (Window w : Window.getWindows()) {
            // seen.add is false for a window handled on an earlier tick, so each window is printed
            // and answered once even while it stays visible.
            if (!w.isShowing() || !seen.add(w)) {
               continue;
            }
            if (w instanceof JFrame) {
               System.out.println("window: " + ((JFrame) w).getTitle());
               System.exit(0);
            }
            JDialog d = (JDialog) w;
            System.out.println(d.getTitle() + ": " + String.join(" | ", Gui.texts(d)));
            if (Gui.isMessage(d)) {
               ((JOptionPane) d.getContentPane().getComponent(0)).setValue(JOptionPane.YES_OPTION);
            } else if (key != null) {
               ((JTextField) Gui.find(d, "jTextFieldKey")).setText(key);
               ((AbstractButton) Gui.find(d, "jButtonOK")).doClick();
            } else {
               ((AbstractButton) Gui.find(d, "jButtonCancel")).doClick();
            }
         }
      }).start();
      App.main(args);
   }
}
