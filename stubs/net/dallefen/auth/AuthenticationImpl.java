/*
 * 代替品: 作者のライセンス認証ライブラリの代わり。
 * 鍵のアルゴリズムは持たず、どの認証キーも受け付けない。認証済み(OK)にはならない。
 * 状態は渡されたクラスのパッケージの java.util.prefs ノードに置く。
 */
package net.dallefen.auth;

import java.io.IOException;
import java.util.UUID;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

public class AuthenticationImpl {

   public enum Auth {
      OK, NG, NEED_INSTALL, TRIAL
   }

   private static final String INSTALL_DATE = "installDate";
   private static final String ID = "id";
   private static final String KEY = "key";
   private static final long DAY = 24L * 60 * 60 * 1000;

   private final Preferences prefs;

   public AuthenticationImpl(Class<?> c) {
      prefs = Preferences.userNodeForPackage(c);
   }

   /** 初回だけインストール日とIDを記録して true を返す */
   public boolean install(String prefix) throws BackingStoreException {
      if (prefs.getLong(INSTALL_DATE, 0) != 0) {
         return false;
      }
      prefs.putLong(INSTALL_DATE, System.currentTimeMillis());
      prefs.put(ID, newId(prefix));
      prefs.flush();
      return true;
   }

   /** 認証キーは受け付けないので、インストール前・試用期間中・期間切れのいずれか */
   public Auth check(int trialDays, String product) {
      long installDate = prefs.getLong(INSTALL_DATE, 0);
      if (installDate == 0) {
         return Auth.NEED_INSTALL;
      }
      return System.currentTimeMillis() - installDate < trialDays * DAY ? Auth.TRIAL : Auth.NG;
   }

   public String getId() {
      return prefs.get(ID, "");
   }

   /** どのキーも拒否する。何も保存しない */
   public boolean regist(String key) throws BackingStoreException {
      return false;
   }

   /** 登録済みのキーがあれば外して新しいIDを記録し、古いIDを返す。無ければ "" */
   public String unregist(String prefix) throws BackingStoreException, IOException {
      // Nothing in this stub ever stores the key entry, so unregist returns an empty string unless
      // the preferences already held one.
      if (prefs.get(KEY, null) == null) {
         return "";
      }
      String oldId = getId();
      prefs.remove(KEY);
      prefs.put(ID, newId(prefix));
      prefs.flush();
      return oldId;
   }

   private static String newId(String prefix) {
      return prefix + UUID.randomUUID().toString().substring(0, 8);
   }
}
