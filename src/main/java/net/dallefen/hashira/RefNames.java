/*
 * Holds the paragraph and character style names that InDesignStyles reads from JSON, and Jackson
 * binds the paraStyles and charStyles keys through these accessors.
 */
package net.dallefen.hashira;

import java.util.List;

/**
 * スタイル名称のデータクラス
 */
public class RefNames {

   private List<String> paraStyles;
   private List<String> charStyles;

   public List<String> getCharStyles() {
      return charStyles;
   }
   public void setCharStyles(List<String> charStyles) {
      this.charStyles = charStyles;
   }
   public List<String> getParaStyles() {
      return paraStyles;
   }
   public void setParaStyles(List<String> paraStyles) {
      this.paraStyles = paraStyles;
   }
}
