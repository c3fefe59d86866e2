/*
 * Starts the application: it applies the system look and feel, then either opens the main window
 * after a launch check or, given a first argument, runs the install, register or unregister entry
 * point. The show method restores the saved window layout before the window becomes visible.
 */
package net.dallefen.hashira;

import java.awt.Component;
import java.awt.EventQueue;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.jdesktop.application.SessionStorage;

public class App {

   /**
    * One storage instance shared by every call to show.
    */
   static final SessionStorage SESSION_STOREGE = new SessionStorage("LinkCube", "Hashira");

   /** 最新InDesignのバージョン */
   static final String LATEST_INDESIGN_VERSION = "InDesign2025";

   /** コンストラクタ。特には何もしない */
   public App() {
   }

   /** 保存されたレイアウトを復元して表示する */
   public static void show(Component root) {
      try {
         // Restoring before setVisible lets the saved layout take effect before the window
         // appears.
         SESSION_STOREGE.restore(root);
      } catch (IOException ex) {
         // A failed restore is only logged, and the window is still shown with its default layout.
         Logger.getLogger(App.class.getName()).log(Level.SEVERE, null, ex);
      }

      root.setVisible(true);
   }

   /**
    * このアプリのエントリーポイント
    * 
    * @param args -install|-regist|-unregist
    */
   public static void main(String[] args) {
      // ルック＆フィールの設定
      try {
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException ex) {
         System.out.println(ex.getMessage());
      }

      // 引数が無かったらメインフォームを表示する
      if (args.length == 0) {
         // The frame is built on the event dispatch thread, and the check may end the process
         // before show is reached.
         EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
               MainJFrame mainFrame = new MainJFrame();

               // 認証チェックを行う
               LaunchChecker checker = new LaunchChecker();
               checker.check(mainFrame);

               App.show(mainFrame);
            }
         });
      } else {
         // Lowercasing makes the switch case-insensitive, so -INSTALL also matches; any further
         // arguments are ignored.
         String arg0 = args[0].toLowerCase();
         switch (arg0) {
            case "-install":
               Install.main(new String[0]);
               break;
            case "-regist":
               Regist.main(new String[0]);
               break;
            case "-unregist":
               Unregist.main(new String[0]);
               break;
            default:
               System.out.println("引数が無効です");
               break;
         }
      }
   }
}
