/*
 * Checks licensing at startup and ends the process with a warning when use is not allowed; any
 * other result returns so the caller can continue.
 */
package net.dallefen.hashira;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import net.dallefen.auth.AuthenticationImpl;

/** 起動時チェックモジュール */
public class LaunchChecker {

   public void check(JFrame frame) {
      String title = "";
      // A null frame gives the dialogs an empty title and no parent.
      if (frame != null) title = frame.getTitle();

      AuthenticationImpl auth = new AuthenticationImpl(getClass());
      try {
         // The 21 matches the trial length named in the NG message.
         AuthenticationImpl.Auth check = auth.check(21, "InDesign2025");
         if (check == AuthenticationImpl.Auth.NG) {
            JOptionPane.showMessageDialog(frame,
                  """
                  ご利用頂きありがとうございます。
                  21日間の試用期間が終了したか、認証キーが正しくありません。
                  引き続きご利用頂くには、ライセンス認証をダブルクリックしてください。""",
                  title, JOptionPane.WARNING_MESSAGE);
            System.exit(0);
         } else if (check == AuthenticationImpl.Auth.NEED_INSTALL) {
            JOptionPane.showMessageDialog(frame, "インストールをダブルクリックしてください", title, JOptionPane.WARNING_MESSAGE);
            System.exit(0);
         }
      } catch (SecurityException ex) {
         // A SecurityException is handled like NEED_INSTALL.
         JOptionPane.showMessageDialog(frame, "インストールをダブルクリックしてください", title, JOptionPane.WARNING_MESSAGE);
         System.exit(0);
      }
   }

}
