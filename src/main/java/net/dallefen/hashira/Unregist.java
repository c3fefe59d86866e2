/*
 * Runs license deactivation on the event thread, using the same App class, trial length and check
 * label as Regist. It stops early if nothing is installed, asks the user to confirm, then calls
 * unregist with the app prefix. It then shows either an already-released notice or a dialog
 * carrying the former ID that was returned.
 */
package net.dallefen.hashira;

import java.io.IOException;
import java.util.prefs.BackingStoreException;

import javax.swing.JOptionPane;

import net.dallefen.auth.AuthenticationImpl;
import net.dallefen.auth.UnAuthJDialog;

public class Unregist{

    public static void main(String args[]){

        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {

                var auth = new AuthenticationImpl(App.class);

                // Only NEED_INSTALL stops here; every other state goes on to the confirmation
                // prompt.
                if (auth.check(Regist.TRIAL_DAYS, "InDesign2025") == AuthenticationImpl.Auth.NEED_INSTALL){
                    JOptionPane.showMessageDialog(null, "まだインストールされていないためライセンス認証解除は不要です", "ライセンス認証解除", JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }

                var ans = JOptionPane.showConfirmDialog(null, "本当にライセンス認証を解除してよろしいですか？", 
                        "ライセンス認証解除", JOptionPane.YES_NO_OPTION);
                // Any answer other than yes, including closing the prompt, leaves run without
                // calling unregist or System.exit.
                if (ans == JOptionPane.YES_OPTION){
                    try {
                        String oldID = auth.unregist(Regist.APP_PREFIX);
                        // An empty former ID is taken to mean the license was already released.
                        if (oldID.equals("")){
                            JOptionPane.showMessageDialog(null, "既にライセンス認証を解除してあります", "ライセンス認証解除", JOptionPane.INFORMATION_MESSAGE);
                        }else{
                            var dlg = new UnAuthJDialog(null, true);
                            dlg.setId(oldID);
                            dlg.setVisible(true);
                        }
                    } catch (SecurityException | BackingStoreException ex) {
                        JOptionPane.showMessageDialog(null, "ライセンス認証を解除できませんでした。管理者として実行してください", "ライセンス認証解除", JOptionPane.WARNING_MESSAGE);
                    } catch (IOException ex) {
                        JOptionPane.showMessageDialog(null, ex.getMessage(), "ライセンス認証解除", JOptionPane.ERROR_MESSAGE);
                    }finally{
                        System.exit(0);
                    }
                }
            }
        });
    }
}
