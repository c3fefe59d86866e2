/*
 * Tests install, regist, unregist and the startup licence check by launching AnswerDialogs in a
 * child JVM and searching its captured output for dialog and window texts. The licence state lives
 * in the Preferences node of App's package, and uninstall empties it before each test. Each child
 * is given the same user home and preferences root, so every run sees what earlier runs and the
 * test wrote. Each test therefore depends on the order of its run calls.
 */
package net.dallefen.hashira;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** -install / -regist / -unregist と起動時の認証チェック。ユーザーと同じく別プロセスで起動する */
class LicenceTest {

   private final Preferences prefs = Preferences.userNodeForPackage(App.class);

   /** 未インストールの状態から始める */
   @BeforeEach
   void uninstall() throws Exception {
      // sync first loads what earlier child processes wrote, so that clear removes it; flush then
      // stores the empty node before the next child starts.
      prefs.sync();
      prefs.clear();
      prefs.flush();
   }

   /** App.main を起動し、表示されたダイアログとウィンドウの内容を返す */
   static String run(String key, String... args) throws Exception {
      // The child reuses this JVM's binary and class path. It prints UTF-8 so the Japanese texts
      // read back intact, and it shares user.home and the preferences root with the test.
      List<String> command = new ArrayList<>(List.of(
            System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
            "-Dsun.stdout.encoding=UTF-8",
            "-Duser.home=" + System.getProperty("user.home"),
            "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot")));
      if (key != null) {
         command.add("-Danswer.key=" + key);
      }
      command.add(AnswerDialogs.class.getName());
      command.addAll(List.of(args));
      File out = File.createTempFile("answer", ".txt");
      // stderr is merged into the same file, so a stack trace from the child shows up in the
      // returned text and in failure messages.
      Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out).start();
      // A dialog that AnswerDialogs cannot close would keep the child running, so after 30 seconds
      // it is killed and the test fails with whatever was printed.
      if (!process.waitFor(30, TimeUnit.SECONDS)) {
         process.destroyForcibly();
         fail("終了しません: " + Files.readString(out.toPath(), StandardCharsets.UTF_8));
      }
      return Files.readString(out.toPath(), StandardCharsets.UTF_8);
   }

   static void assertShown(String expected, String output) {
      assertTrue(output.contains(expected), output);
   }

   @Test
   void installStartsTheTrial() throws Exception {
      assertShown("インストールをダブルクリックしてください", run(null));
      assertShown("インストールが正常に終了しました", run(null, "-install"));
      assertShown("既にインストール済みです", run(null, "-install"));
      assertShown("window: LinkCube柱組版", run(null));
   }

   @Test
   void trialEndsAfter21Days() throws Exception {
      run(null, "-install");
      prefs.sync();
      // Moves the install date back 22 days (22 × 86,400,000 = 1,900,800,000 ms), past the 21-day
      // trial, so the check reports the trial as ended.
      prefs.putLong("installDate", prefs.getLong("installDate", 0) - 22L * 24 * 60 * 60 * 1000);
      prefs.flush();
      assertShown("21日間の試用期間が終了したか", run(null));
      // 期間が過ぎても認証キーの入力はできる
      assertShown("ライセンス認証: ", run(null, "-regist"));
   }

   @Test
   void registRefusesKeysAndUnregistFindsNone() throws Exception {
      assertShown("インストールをダブルクリックしてください", run(null, "-regist"));
      assertShown("まだインストールされていないためライセンス認証解除は不要です", run(null, "-unregist"));
      run(null, "-install");
      // With a key given, AnswerDialogs types it in and clicks OK. The key dialog's printed text
      // shows the 21-day trial notice and an ID starting with ha-.
      String dialog = run("KEY-1234", "-regist");
      assertShown("21日間", dialog);
      assertShown("ha-", dialog);
      // The key was refused, so nothing is registered and unregist reports there is nothing to
      // remove, while the trial still opens the main window.
      assertShown("既にライセンス認証を解除してあります", run(null, "-unregist"));
      assertShown("window: LinkCube柱組版", run(null));
   }
}
