/*
 * Robolectric tests for the helpers in app.util: DeviceInfo's signed, app and log parameters, its
 * device id and network mode, FileLogger's daily log files, NetworkReceiver's callbacks,
 * PackageWhitelist and XmlMapper. setUp clears x.Ext's static Application before init so that each
 * test's fresh Robolectric Application is the one used. It also keeps the shadow
 * ConnectivityManager, through which tests choose the active network that DeviceInfo and
 * NetworkReceiver then see. The device id test removes its stored preference before each case,
 * because a stored id wins over the telephony values.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * Matches "yyyy-MM-dd HH:mm:ss" timestamps, such as the log params' addtime and the start of
     * each FileLogger line.
     */
    private static final String TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";
    private Application app;
    /**
     * Shadow of the app's ConnectivityManager; setActiveNetworkInfo on it changes what the code
     * under test reads as the current network.
     */
    private ShadowConnectivityManager cm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // x.Ext.init keeps only the first Application, and statics outlive a test
        ReflectionHelpers.setStaticField(x.Ext.class, "app", null);
        x.Ext.init(app);
        cm = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    /**
     * Builds a NetworkInfo of the given type and subtype; connected gives state CONNECTED and
     * isConnected true, otherwise DISCONNECTED and false, with availability always true.
     */
    private static NetworkInfo net(int type, int subType, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED,
                type, subType, true, connected);
    }

    @Test
    public void signedParamsSignSortedKeyTimestampAndNonce() throws Exception {
        // Recomputes the signature: the key, timestamp and nonce strings are sorted, joined with
        // no separator, hashed with SHA-1 over UTF-8 bytes and written as hex.
        Map<String, String> p = DeviceInfo.getSignedParams();
        List<String> parts = new ArrayList<>(Arrays.asList("YOUR_SIGN_KEY", p.get("timestamp"), p.get("nonce")));
        Collections.sort(parts);
        byte[] d = MessageDigest.getInstance("SHA-1").digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
        // %040x keeps the leading zeros that BigInteger drops, so a digest starting with byte 0x0a
        // still gives 40 characters beginning "0a".
        assertEquals(String.format("%040x", new BigInteger(1, d)), p.get("signature"));
        // The timestamp is in seconds and must lie within a minute of the test's own clock.
        assertTrue(Math.abs(Long.parseLong(p.get("timestamp")) - System.currentTimeMillis() / 1000) < 60);
        assertEquals("androidapp", p.get("from"));
    }

    @Test
    public void appAndLogParamsCarryAppInfo() {
        // A connected wifi network makes networkmode "WIFI".
        cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, 0, true));
        Display d = ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // The expected resolution is the default display's width, "x", then its height.
        String res = d.getWidth() + "x" + d.getHeight();
        String name = app.getString(com.prisavan.R.string.app_name);
        Map<String, String> a = DeviceInfo.getAppParams(app);
        // App params use underscored keys (app_name, app_version, app_build), while the log params
        // below use the same values under keys without underscores.
        assertEquals(Arrays.asList(name, "1.0.0", "0", res, "WIFI"), Arrays.asList(a.get("app_name"),
                a.get("app_version"), a.get("app_build"), a.get("resolution"), a.get("networkmode")));
        Map<String, String> l = DeviceInfo.getLogParams(app);
        assertEquals(Arrays.asList(name, "1.0.0", "0", res), Arrays.asList(l.get("appname"),
                l.get("appversion"), l.get("appbuild"), l.get("resolution")));
        assertTrue(l.get("addtime").matches(TIME));
    }

    /**
     * The id comes from the IMEI with prefix "aimei", else the SIM serial with prefix "asn", else
     * "aid" plus a random UUID, and the first result is stored under "deviceid".
     */
    @Test
    public void deviceIdFromImeiElseSimSerialElseRandomAndKept() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        ShadowTelephonyManager tm = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        // Removing the stored id forces it to be worked out again from the telephony values.
        prefs.edit().remove("deviceid").commit();
        tm.setDeviceId("111");
        tm.setSimSerialNumber("222");
        assertEquals("aimei111", DeviceInfo.getDeviceId(app));
        tm.setDeviceId("333");
        // A stored id wins over a changed IMEI, so "333" is ignored.
        assertEquals("aimei111", DeviceInfo.getDeviceId(app));

        prefs.edit().remove("deviceid").commit();
        tm.setDeviceId(null);
        assertEquals("asn222", DeviceInfo.getDeviceId(app));

        prefs.edit().remove("deviceid").commit();
        // With the IMEI null, an empty SIM serial counts as absent too, which leaves the random
        // branch.
        tm.setSimSerialNumber("");
        String id = DeviceInfo.getDeviceId(app);
        // 36 hex digits and dashes are a UUID's string form; the second call must return the same
        // stored value.
        assertTrue(id, id.matches("aid[0-9a-f-]{36}"));
        assertEquals(id, DeviceInfo.getDeviceId(app));
    }

    @Test
    public void networkModeIsWifiMobileGenerationOrEmpty() {
        // Wifi gives "WIFI", mobile LTE gives "4G", and no active network gives an empty string.
        cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, 0, true));
        assertEquals("WIFI", DeviceInfo.getNetworkMode(app));
        cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        assertEquals("4G", DeviceInfo.getNetworkMode(app));
        cm.setActiveNetworkInfo(null);
        assertEquals("", DeviceInfo.getNetworkMode(app));
    }

    @Test
    public void errorAppendsToDayFileAndKeepsNewest15Logs() throws Exception {
        // Sixteen day files 20000110.txt to 20000125.txt exist before any error is logged, along
        // with one file that is not .txt.
        File dir = new File(app.getExternalFilesDir(""), "abuildinglog");
        dir.mkdirs();
        // Two-digit days keep the names the same length, so they sort by date.
        for (int i = 10; i < 26; i++) {
            new File(dir, "200001" + i + ".txt").createNewFile();
        }
        new File(dir, "other.log").createNewFile();
        FileLogger.error("t1", "m1");
        FileLogger.error("t2", "m2");

        File day = new File(dir, new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".txt");
        List<String> lines = Files.readAllLines(day.toPath(), Charset.defaultCharset());
        int n = lines.size();
        // Each line is the time, "error" with an optional suffix, the tag and the message; only
        // the last two lines are checked, so earlier lines in today's file don't matter.
        assertTrue(lines.get(n - 2).matches(TIME + " error\\S* t1 m1"));
        assertTrue(lines.get(n - 1).matches(TIME + " error\\S* t2 m2"));
        // Today's file makes 17 .txt files, and keeping the newest 15 deletes 20000110 and
        // 20000111; other.log survives because only .txt files are counted.
        assertFalse(new File(dir, "20000111.txt").exists());
        assertTrue(new File(dir, "20000112.txt").exists() && new File(dir, "other.log").exists());
        assertEquals(15, dir.list((f, name) -> name.endsWith(".txt")).length);
    }

    /**
     * Sends the connectivity broadcast and runs the main looper, so registered receivers have
     * handled it before the caller asserts.
     */
    private void broadcastChange() {
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void receiverReportsNetworkTypeUntilUnregistered() {
        List<Integer> got = new ArrayList<>();
        NetworkReceiver r = new NetworkReceiver(app, got::add);
        broadcastChange(); // Robolectric's default: mobile connected
        cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_MOBILE, 0, false));
        broadcastChange();
        cm.setActiveNetworkInfo(net(ConnectivityManager.TYPE_WIFI, 0, true));
        broadcastChange();
        r.unregister();
        broadcastChange();
        // 0 is TYPE_MOBILE, -1 is reported when the active network is not connected, and 1 is
        // TYPE_WIFI; the broadcast after unregister adds nothing.
        assertEquals(Arrays.asList(0, -1, 1), got);

        got.clear(); // a wifi-only device has no mobile network info
        // The active network is still the wifi set above, so the receiver must report 1 even
        // without mobile info.
        cm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        r = new NetworkReceiver(app, got::add);
        broadcastChange();
        r.unregister();
        assertEquals(Arrays.asList(1), got);
    }

    @Test
    public void whitelistDoesNotHoldAbuilding() {
        assertFalse(PackageWhitelist.isAbuildingApp());
    }

    @Test
    public void parseXmlMapsNestingRepeatsAndOptionId() {
        Map<String, Object> m = XmlMapper.parseXml("<r>\n <a>\n  <b>1</b><b>2</b>\n  <c><d>x</d></c><c><d>y</d></c>\n"
                + " </a>\n <Option ID=\"7\">opt</Option>\n</r>");
        Object a = Map.of("b", List.of("1", "2"), "c", List.of(Map.of("d", "x"), Map.of("d", "y")));
        assertEquals(Map.of("a", a, "Option", "opt", "OptionID", "7"), m);
        // Unbalanced tags give null rather than a partial map.
        assertNull(XmlMapper.parseXml("<r><a></r>"));
    }
}
