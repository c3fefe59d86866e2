/*
 * 代替品: 作者の InDesign 連携ライブラリの、スクリプトのエラーを表す例外。
 */
package net.dallefen.dtp;

public class JsxScriptException extends Exception {

   public JsxScriptException(String message) {
      super(message);
   }
}
