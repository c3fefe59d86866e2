/*
 * 代替品: InDesign 本体と作者の InDesign 連携ライブラリの代わり。
 * スクリプトを Rhino で ExtendScript のように実行する(引数は arguments、ほかに app と File)。
 * ドキュメントは InDesign の DOM と同じ名前のメンバーを持つ JSON ファイルで、
 * app.activeDocument はシステムプロパティ indesign.activeDocument が指すファイル。
 */
package net.dallefen.dtp;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class InDesign {

   /** スクリプトの前に評価する app と File の定義 */
   private static final String PRELUDE = """
         function File(path) {
            if (!(this instanceof File)) return new File(path);
            this.fsName = String(new java.io.File(path).getAbsolutePath());
            this.encoding = "UTF-8";
         }
         File.prototype.open = function (mode) { this.text = ""; return true; };
         File.prototype.write = function (text) { this.text += text; return true; };
         File.prototype.close = function () {
            var out = new java.io.FileOutputStream(this.fsName);
            out.write(new java.lang.String(this.text).getBytes(this.encoding));
            out.close();
            return true;
         };
         function openDocument(path) {
            var bytes = java.nio.file.Files.readAllBytes(new java.io.File(path).toPath());
            var doc = JSON.parse(String(new java.lang.String(bytes, "UTF-8")));
            doc.save = function () {
               var f = new File(path);
               f.open("w");
               f.write(JSON.stringify(doc, null, 1));
               f.close();
            };
            doc.close = function () {};
            return doc;
         }
         var activeDocument = null;
         var app = { open: function (file) { return openDocument(file.fsName); } };
         Object.defineProperty(app, "activeDocument", { get: function () {
            if (activeDocument == null) {
               var path = java.lang.System.getProperty("indesign.activeDocument");
               if (path == null) throw new Error("開いているドキュメントがありません");
               activeDocument = openDocument(path);
            }
            return activeDocument;
         } });
         """;

   /** スクリプトを実行し、アクティブドキュメントへの変更をファイルに書き戻す */
   public void doScript(File script, List<Object> args) throws JsxScriptException, IOException {
      String source = Files.readString(script.toPath());
      try (Context cx = Context.enter()) {
         Scriptable scope = cx.initStandardObjects();
         Object[] jsArgs = args.stream().map(a -> Context.javaToJS(a, scope)).toArray();
         ScriptableObject.putProperty(scope, "arguments", cx.newArray(scope, jsArgs));
         cx.evaluateString(scope, PRELUDE, "InDesign", 1, null);
         cx.evaluateString(scope, source, script.getName(), 1, null);
         // Each call builds a new scope that rereads the file named by indesign.activeDocument,
         // and this line saves it back after every script. InDesign itself keeps an open document
         // between scripts and saves only when told to.
         cx.evaluateString(scope, "if (activeDocument != null) activeDocument.save();", "InDesign", 1, null);
      } catch (RhinoException ex) {
         throw new JsxScriptException(ex.details());
      }
   }
}
