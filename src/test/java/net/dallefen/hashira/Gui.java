/*
 * Helps tests find and drive Swing windows. edt runs a task on the event dispatch thread and hands
 * its result back to the calling thread, and waitFor polls the open windows through edt until one
 * matches. find and texts walk a container tree to get a component by name or to collect its
 * visible text. isMessage and answer recognise and confirm JOptionPane dialogs.
 */
package net.dallefen.hashira;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** テスト用: ウィンドウを探して操作する */
class Gui {

   /** EDT で実行して結果を返す */
   static <T> T edt(Callable<T> task) throws Exception {
      // invokeAndWait takes a Runnable, which cannot return a value, so the result is passed out
      // through this reference and read after the call returns.
      AtomicReference<T> result = new AtomicReference<>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            result.set(task.call());
         } catch (Exception ex) {
            // A checked exception cannot leave the Runnable, so it is wrapped here; invokeAndWait
            // then rethrows it to the caller inside an InvocationTargetException.
            throw new IllegalStateException(ex);
         }
      });
      return result.get();
   }

   /** 条件に合うウィンドウが表示されるまで待つ */
   static Window waitFor(Predicate<Window> test) throws Exception {
      // 100 tries with a 100 ms pause give roughly ten seconds before the AssertionError. The
      // sleep runs on the caller's thread, so the event thread stays free to show the window.
      for (int i = 0; i < 100; i++) {
         Window window = edt(() -> {
            for (Window w : Window.getWindows()) {
               if (w.isShowing() && test.test(w)) {
                  return w;
               }
            }
            return null;
         });
         if (window != null) {
            return window;
         }
         Thread.sleep(100);
      }
      throw new AssertionError("ウィンドウが表示されません");
   }

   /** JOptionPane のダイアログか */
   static boolean isMessage(Window w) {
      // Only the first child of the content pane is checked, which is where
      // JOptionPane.createDialog places the pane.
      return w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane;
   }

   /** 名前で部品を探す */
   @SuppressWarnings("unchecked")
   static <T extends Component> T find(Container root, String name) {
      // Searches depth-first in child order, so the first match wins when names repeat, and
      // returns null when no component carries the name. Because of the unchecked cast, a wrong T
      // only fails where the caller uses the result.
      for (Component c : root.getComponents()) {
         if (name.equals(c.getName())) {
            return (T) c;
         }
         if (c instanceof Container) {
            T found = find((Container) c, name);
            if (found != null) {
               return found;
            }
         }
      }
      return null;
   }

   /** 表示されているテキスト(メッセージ、ラベル、テキストフィールド) */
   static List<String> texts(Container root) {
      List<String> result = new ArrayList<>();
      for (Component c : root.getComponents()) {
         if (c instanceof JOptionPane) {
            result.add(String.valueOf(((JOptionPane) c).getMessage()));
         } else if (c instanceof JLabel) {
            result.add(((JLabel) c).getText());
         } else if (c instanceof JTextComponent) {
            result.add(((JTextComponent) c).getText());
         }
         // A JOptionPane is not descended into, since its message was already taken whole from
         // getMessage above.
         if (c instanceof Container && !(c instanceof JOptionPane)) {
            result.addAll(texts((Container) c));
         }
      }
      return result;
   }

   /** メッセージダイアログのメッセージを返し、OK(はい)で閉じる */
   static String answer(Window dialog) throws Exception {
      return edt(() -> {
         JOptionPane pane = (JOptionPane) ((JDialog) dialog).getContentPane().getComponent(0);
         // Setting the value makes a dialog built by JOptionPane.createDialog close itself; the
         // message is then read from the same pane.
         pane.setValue(JOptionPane.YES_OPTION);
         return String.valueOf(pane.getMessage());
      });
   }
}
