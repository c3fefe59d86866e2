/*
 * 代替品: 作者のライセンス認証ライブラリの認証解除ダイアログ。古いIDをコピーできるように表示する。
 */
package net.dallefen.auth;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class UnAuthJDialog extends JDialog {

   private final JTextField jTextFieldId = new JTextField(20);

   public UnAuthJDialog(java.awt.Frame parent, boolean modal) {
      super(parent, "ライセンス認証解除", modal);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jTextFieldId.setEditable(false);
      JButton jButtonClose = new JButton("閉じる");
      jButtonClose.setName("jButtonClose");
      jButtonClose.addActionListener(e -> dispose());
      add(new JLabel("ライセンス認証を解除しました。解除したID:"), BorderLayout.NORTH);
      add(jTextFieldId, BorderLayout.CENTER);
      add(jButtonClose, BorderLayout.SOUTH);
      pack();
   }

   public void setId(String id) {
      jTextFieldId.setText(id);
   }
}
