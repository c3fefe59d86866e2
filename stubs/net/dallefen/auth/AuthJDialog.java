/*
 * 代替品: 作者のライセンス認証ライブラリの認証キー入力ダイアログ。
 */
package net.dallefen.auth;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AuthJDialog extends JDialog {

   private final JTextField jTextFieldId = new JTextField(20);
   private final JLabel jLabelTrial = new JLabel();
   private final JTextField jTextFieldKey = new JTextField(20);
   private String key;

   public AuthJDialog(java.awt.Frame parent, boolean modal) {
      super(parent, "ライセンス認証", modal);
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jTextFieldId.setEditable(false);
      jTextFieldKey.setName("jTextFieldKey");
      JButton jButtonOK = new JButton("OK");
      jButtonOK.setName("jButtonOK");
      jButtonOK.addActionListener(e -> {
         key = jTextFieldKey.getText();
         dispose();
      });
      JButton jButtonCancel = new JButton("キャンセル");
      jButtonCancel.setName("jButtonCancel");
      jButtonCancel.addActionListener(e -> dispose());

      JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
      fields.add(jLabelTrial);
      fields.add(new JLabel("ID"));
      fields.add(jTextFieldId);
      fields.add(new JLabel("認証キー"));
      fields.add(jTextFieldKey);
      JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      buttons.add(jButtonOK);
      buttons.add(jButtonCancel);
      add(fields, BorderLayout.CENTER);
      add(buttons, BorderLayout.SOUTH);
      pack();
   }

   public void setId(String id) {
      jTextFieldId.setText(id);
   }

   public void setTrialDays(int days, String productName, String id) {
      jLabelTrial.setText(productName + "の試用期間はインストールから" + days + "日間です（ID: " + id + "）");
      pack();
   }

   /** OKで閉じたときに入力されたキー。キャンセル・閉じたときは null */
   public String getKey() {
      return key;
   }
}
