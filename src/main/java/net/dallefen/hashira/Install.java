/*
 * Marks the application as installed through AuthenticationImpl and reports the outcome in a
 * dialog.
 */
package net.dallefen.hashira;

import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import net.dallefen.auth.AuthenticationImpl;

/** インストールモジュール */
public class Install {
   public static void main(String[] args) {
      AuthenticationImpl auth = new AuthenticationImpl(App.class);
      try {
         // インストール済みフラグをセット
         if (auth.install("ha-")) {
            JOptionPane.showMessageDialog(null, "インストールが正常に終了しました", "インストール", JOptionPane.INFORMATION_MESSAGE);
         } else {
            // 既にインストール済みならその旨を通知する
            JOptionPane.showMessageDialog(null, "既にインストール済みです", "インストール", JOptionPane.INFORMATION_MESSAGE);
         }
      } catch (SecurityException | BackingStoreException ex) {
         // A SecurityException or a preferences BackingStoreException is shown as a request to run
         // as administrator.
         JOptionPane.showMessageDialog(null, "インストールできませんでした。管理者として実行してください", "インストール", JOptionPane.WARNING_MESSAGE);
         return;
      } finally {
         // Runs on every path, including after the return above, so the process always exits with
         // status 0.
         System.exit(0);
      }
      
   }

}
