/*
 * 代替品: 作者のユーティリティライブラリのうち、呼ばれているメソッドだけ。
 */
package net.dallefen.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class Utilities {

   /** リソースのテキストを指定の文字コードでファイルに書き出す */
   public static void createFileByResource(InputStream resource, String charset, File file) throws IOException {
      try (resource) {
         String text = new String(resource.readAllBytes(), charset);
         Files.write(file.toPath(), text.getBytes(charset));
      }
   }
}
