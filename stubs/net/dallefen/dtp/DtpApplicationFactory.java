/*
 * 代替品: 作者の InDesign 連携ライブラリの入口。どのバージョンでも同じ代替の InDesign を返す。
 */
package net.dallefen.dtp;

public class DtpApplicationFactory {

   public static InDesign createInDesign(String version) {
      return new InDesign();
   }
}
