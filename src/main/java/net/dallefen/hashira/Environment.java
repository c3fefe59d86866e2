/*
 * Holds the chosen InDesign version and the last selected data path, and stores them as JavaBeans
 * XML through create and save.
 */
package net.dallefen.hashira;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** 環境データクラス */
public class Environment {

   /** コンストラクタ */
   public Environment() {
   }

   // 以下フィールド
   private String inDesignVer = App.LATEST_INDESIGN_VERSION;
   /**
    * A new instance gets these defaults, and so does a decoded file that lacks the property, since
    * XMLEncoder leaves out properties equal to a fresh instance's values.
    */
   private String selectedDataPath = "";

   // 以下getter/setter等
   public String getInDesignVer() {
      return inDesignVer;
   }

   public void setInDesignVer(String inDesignVer) {
      this.inDesignVer = inDesignVer;
   }

   public String getSelectedDataPath() {
      return selectedDataPath;
   }

   public void setSelectedDataPath(String selectedDataPath) {
      this.selectedDataPath = selectedDataPath;
   }

   /**
    * XMLファイルを読み込む
    * 
    * @param file 読み込むXMLファイル
    * @return 読み込み済みのEnvironment
    * @throws IOException
    */
   public static Environment create(File file) throws IOException {
      try (final XMLDecoder d
              = new XMLDecoder(
                      new BufferedInputStream(
                              new FileInputStream(file)))) {
         // The cast fails with ClassCastException if the file's first object is not an
         // Environment.
         return (Environment) d.readObject();
      }
   }

   /**
    * XMLファイルに書き出す
    * 
    * @param data 書き出すデータ
    * @param file 書き出すXMLファイル
    * @throws IOException 
    */
   public static void save(Environment data, File file) throws IOException {
      try (final XMLEncoder e = new XMLEncoder(
              new BufferedOutputStream(
                      new FileOutputStream(file)))) {
         // Closing the encoder at the end of the try block writes out the XML, and an existing
         // file is overwritten.
         e.writeObject(data);
      }
   }
}
