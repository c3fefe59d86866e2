/*
 * 代替品: Swing Application Framework の SessionStorage の代わり。
 * 呼ばれている3つのメンバーだけを持ち、ウィンドウの位置と大きさだけを保存・復元する。
 */
package org.jdesktop.application;

import java.awt.Component;
import java.awt.Rectangle;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SessionStorage {

   private final String vendorId;
   private final String applicationId;

   public SessionStorage(String vendorId, String applicationId) {
      this.vendorId = vendorId;
      this.applicationId = applicationId;
   }

   /** ルートウィンドウの位置と大きさを root.getName() のファイルに書き出す */
   public void save(Component root) throws IOException {
      File file = sessionFile(root);
      file.getParentFile().mkdirs();
      try (XMLEncoder e = new XMLEncoder(new FileOutputStream(file))) {
         e.writeObject(root.getBounds());
      }
   }

   /** 保存されたファイルがあれば位置と大きさを戻す */
   public void restore(Component root) throws IOException {
      File file = sessionFile(root);
      if (file.exists()) {
         try (XMLDecoder d = new XMLDecoder(new FileInputStream(file))) {
            root.setBounds((Rectangle) d.readObject());
         }
      }
   }

   /**
    * The framework's save and restore take a file name argument; this stub takes the name from
    * root.getName() instead.
    */
   private File sessionFile(Component root) {
      File folder = new File(System.getProperty("user.home"), "." + vendorId + File.separator + applicationId);
      return new File(folder, root.getName() + ".session.xml");
   }
}
