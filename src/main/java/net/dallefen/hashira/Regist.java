/*
 * Runs a one-shot license activation. It switches Swing to the Nimbus look and feel when that is
 * installed, then, on the event thread, checks the license state for the App class with a 21-day
 * trial. If installation is still needed or a license is already active, it shows a message and
 * ends the program. Otherwise a modal dialog collects a key and hands it to the authenticator to
 * register, and every path still ends in System.exit(0).
 */
package net.dallefen.hashira;

import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import net.dallefen.auth.AuthJDialog;
import net.dallefen.auth.AuthenticationImpl;

public class Regist{

    public static final int TRIAL_DAYS = 21;
    public static final String APP_PREFIX = "ha-";

    public static void main(String args[]){

        try {
            // Nimbus is chosen only if installed; otherwise the default look and feel stays, and a
            // failed switch is only logged.
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | javax.swing.UnsupportedLookAndFeelException ex) {
            java.util.logging.Logger.getLogger(AuthJDialog.class.getName()).log(java.util.logging.Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Unregist builds the authenticator from the same App class, trial length and
                // check label, so both tools read the same license state.
                var auth = new AuthenticationImpl(App.class);
                var check = auth.check(TRIAL_DAYS, "InDesign2025");
                if (check == AuthenticationImpl.Auth.NEED_INSTALL){
                    JOptionPane.showMessageDialog(null, "インストールをダブルクリックしてください", "ライセンス認証", JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }else if (check == AuthenticationImpl.Auth.OK){
                    JOptionPane.showMessageDialog(null, "既にライセンス認証済みです", "ライセンス認証", JOptionPane.INFORMATION_MESSAGE);
                    System.exit(0);
                }
                // Reached only for states other than NEED_INSTALL and OK, since both branches
                // above exit.
                var dlg = new AuthJDialog(null, true);
                try {
                    dlg.setId(auth.getId());
                    dlg.setTrialDays(TRIAL_DAYS, "LinkCube柱組版", auth.getId());
                    dlg.setVisible(true);
                    var key = dlg.getKey();
                    if (key != null){
                        auth.regist(key);
                    }
                } catch (SecurityException | BackingStoreException ex) {
                    JOptionPane.showMessageDialog(null, "ライセンス認証できませんでした。管理者として実行してください", "ライセンス認証", JOptionPane.WARNING_MESSAGE);
                } finally {
                    System.exit(0);
                }
            }
        });
    }
}
