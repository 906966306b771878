import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.ralvonix.common.utils.AEJSONArraySort;
import com.sybeto.android.crypto.AndroidSecurity;
import com.sybeto.android.pay.alipay.AndroidAlipayPay;
import com.sybeto.android.utils.AndroidUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the Unity engine's part and no more: sets the engine's activity, creates bridge objects as
 * the game's C# scripts do, calls them and prints every message that comes back to the game.
 * Run: mvn test -Dtest=UnityHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void playUnity() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();

        AndroidUtil util = new AndroidUtil();
        util.sendUnityMessage("AndroidUtil", "VERSION", AndroidUtil.getVersionName());

        AndroidSecurity security = new AndroidSecurity("0123456789abcdef-device");
        security.sendUnityMessage("AndroidSecurity", "PURCHASED", String.valueOf(security.getPurchased()));

        JSONArray sorted = AEJSONArraySort.sortJsonArrayByDate(
                new JSONArray("[{\"date\":\"2017-01-02\"},{\"date\":\"2017-03-04\"}]"), "date");
        util.sendUnityMessage("AEJSONArraySort", "SORTED", sorted.toString());

        // Alipay answers unpaid here: the game hears PAY_FAIL with 6001.
        new AndroidAlipayPay().pay("out_trade_no=\"order-1\"&total_fee=\"0.01\"");
        long deadline = System.currentTimeMillis() + 5000;
        while (ShadowLog.getLogsForTag("Unity").size() < 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            System.out.println("Unity message " + item.msg);
        }
    }
}
