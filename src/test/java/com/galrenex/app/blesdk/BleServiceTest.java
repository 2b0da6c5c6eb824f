/*
 * Robolectric tests of IBleServiceImpl against shadowed Bluetooth. setUp grants permissions, turns
 * on the adapter and location, and gives each test a fresh service whose connection-state strings
 * land in heard. connect drives one link through the shadow device's GATT with a service of two
 * characteristics, and most tests start from it. Callbacks arrive on other threads, so each check
 * polls through Cloud.await, which idles the main looper between tries. heard collects text
 * events, and received collects the bytes that reads, writes and pushes feed back.
 */
package com.galrenex.app.blesdk;

import static com.galrenex.app.Cloud.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.LocationManager;
import android.os.Looper;

import com.galrenex.app.blesdk.ble.FindCharacter;
import com.galrenex.app.blesdk.ble.ScanDevice;
import com.galrenex.app.blesdk.bleservice.IBleCallBack;
import com.galrenex.app.blesdk.bleservice.IBleServiceImpl;
import com.galrenex.app.blesdk.bleservice.IFeedbackCallBack;
import com.galrenex.app.blesdk.bleservice.IFindServiceCallBack;
import com.galrenex.app.blesdk.bleservice.IScanCallBack;
import com.galrenex.app.blesdk.utils.QuecBleServiceManager;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BleServiceTest {
    /**
     * The one device address that every test connects to or scans for.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /**
     * DATA can be read, written and notified.
     */
    private static final UUID DATA = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /**
     * PUSH can only indicate.
     */
    private static final UUID PUSH = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    /**
     * The Client Characteristic Configuration descriptor, which enabling notify or indicate writes
     * to; both characteristics carry one.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private Application application;
    private BluetoothAdapter adapter;
    private IBleServiceImpl ble;
    private BluetoothGattCharacteristic data;
    private BluetoothGattCharacteristic push;
    /**
     * Copy-on-write lists, because the service's callbacks add to them from other threads while
     * the test thread reads them.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    private final List<byte[]> received = new CopyOnWriteArrayList<>();

    /**
     * Shared by the read, write, notify and indicate calls; each byte array it is given lands in
     * received, in arrival order.
     */
    private final IFeedbackCallBack feedback = new IFeedbackCallBack() {
        public void receiveData(byte[] bytes) {
            received.add(bytes);
        }

        public void onFail(Throwable throwable) {
            heard.add("failed " + throwable);
        }
    };

    /**
     * Records the outcome of connectDevice as text, alongside the state strings that
     * setiConnectChange puts in heard.
     */
    private final IBleCallBack connected = new IBleCallBack() {
        public void onSuccess() {
            heard.add("connected");
        }

        public void onFail(Throwable throwable) {
            heard.add("connect failed " + throwable);
        }
    };

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Grants the scan and connect permissions together with both location ones, so scanning
        // and connecting are allowed at whichever Android level the test runs.
        shadowOf(application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        adapter = application.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(application.getSystemService(LocationManager.class)).setLocationEnabled(true);
        QuecBleServiceManager.getInstance().init(application);
        // A new service for each test, so no connection or callback carries over from an earlier
        // one.
        ble = new IBleServiceImpl();
        // State changes arrive as strings such as CONNECTED and DISCONNECTED and share heard with
        // the callback events.
        ble.setiConnectChange(state -> heard.add(state));
    }

    /** Connects and hands back the device's GATT, with its one service ready to be discovered. */
    private BluetoothGatt connect() throws Exception {
        // connectDevice returns before any GATT exists, so the test waits until the shadow device
        // has recorded one.
        ble.connectDevice(MAC, connected);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        await(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        // The service is built only once the GATT exists and is made discoverable before the link
        // is reported, so a later discovery finds it.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        data = new BluetoothGattCharacteristic(DATA, BluetoothGattCharacteristic.PROPERTY_READ
                | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        data.addDescriptor(new BluetoothGattDescriptor(CCC, 0));
        service.addCharacteristic(data);
        push = new BluetoothGattCharacteristic(PUSH, BluetoothGattCharacteristic.PROPERTY_INDICATE, 0);
        push.addDescriptor(new BluetoothGattDescriptor(CCC, 0));
        service.addCharacteristic(push);
        shadowOf(gatt).addDiscoverableService(service);
        // Only after the shadow reports the link does the test wait for the success callback.
        shadowOf(gatt).notifyConnection(MAC);
        await(() -> heard.contains("connected"));
        return gatt;
    }

    /** Pushes the value from the device until the app has heard it. */
    private boolean pushUntilHeard(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        // Returns true once a value equal to this one has reached received. Otherwise it pushes
        // the value again and returns false, so await keeps retrying.
        for (byte[] bytes : received) {
            if (Arrays.equals(bytes, value)) {
                return true;
            }
        }
        characteristic.setValue(value);
        // Calls the service's own GATT callback directly, as the device would on a notification or
        // an indication.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        return false;
    }

    @Test
    public void connectReportsSuccessAndStateAndDisconnectEndsIt() throws Exception {
        connect();
        // By the time connect returns, the state string CONNECTED is already in heard.
        assertTrue(heard.contains("CONNECTED"));
        assertTrue(ble.isConnected(MAC));
        // disConnect is reported through the state listener, not through the connect callback.
        ble.disConnect();
        await(() -> heard.contains("DISCONNECTED"));
        assertFalse(ble.isConnected(MAC));
    }

    @Test
    public void connectingAgainReportsSuccessAtOnceWithAToast() throws Exception {
        connect();
        heard.clear();
        // A second connect to the same address reports success synchronously, with no await, and
        // shows the have_connect toast.
        ble.connectDevice(MAC, connected);
        // Exactly one entry means no state change was reported for the repeat connect.
        assertEquals("[connected]", heard.toString());
        assertEquals(application.getString(R.string.have_connect), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void discoveryReportsCharacteristicsAndTheirProperties() throws Exception {
        connect();
        List<String> found = new CopyOnWriteArrayList<>();
        ble.findServiceCharacter(new IFindServiceCallBack() {
            public void onScan(String serviceUuid, FindCharacter character) {
                found.add(serviceUuid + " " + character.getUuid() + " " + character.getProperties());
            }

            public void onFail(Throwable throwable) {
                found.add("failed");
            }
        });
        // Discovery makes one call per characteristic: two here, DATA first and then PUSH.
        await(() -> found.size() == 2);
        assertEquals(SERVICE + " " + DATA + " Read Write Notify", found.get(0));
        // Properties come out as words. PUSH's indicate-only property gives an empty string, which
        // leaves the trailing space.
        assertEquals(SERVICE + " " + PUSH + " ", found.get(1));
        // The property queries take UUID strings. The upper-case PUSH UUID is still matched, and
        // CCC, a descriptor rather than a characteristic, is answered false.
        ble.isNotifiable(DATA.toString(), notify -> heard.add("notify " + notify));
        ble.isIndicatable(DATA.toString(), indicate -> heard.add("indicate " + indicate));
        ble.isIndicatable(PUSH.toString().toUpperCase(), indicate -> heard.add("push indicate " + indicate));
        ble.isNotifiable(CCC.toString(), notify -> heard.add("absent " + notify));
        await(() -> heard.contains("notify true") && heard.contains("indicate false") && heard.contains("push indicate true"));
        await(() -> heard.contains("absent false"));
    }

    @Test
    public void readWriteNotifyAndIndicateReachTheDevice() throws Exception {
        BluetoothGatt gatt = connect();
        // The value is set on the characteristic before the read, so the read hands back exactly
        // these three bytes.
        data.setValue(new byte[]{1, 2, 3});
        ble.read(DATA.toString(), feedback);
        await(() -> received.size() == 1);
        assertArrayEquals(new byte[]{1, 2, 3}, received.get(0));

        // A write adds one entry to received, and the GATT's latest written bytes show what went
        // out.
        ble.write(DATA.toString(), new byte[]{9, 8}, feedback);
        await(() -> received.size() == 2);
        assertArrayEquals(new byte[]{9, 8}, shadowOf(gatt).getLatestWrittenBytes());

        // The shadow GATT has to allow notification on each characteristic before setNotify and
        // setIndicate can enable it.
        shadowOf(gatt).allowCharacteristicNotification(data);
        shadowOf(gatt).allowCharacteristicNotification(push);
        ble.setNotify(DATA.toString(), feedback);
        ble.setIndicate(PUSH.toString(), feedback);
        // Enabling writes each CCC descriptor. The test waits until both descriptors hold values,
        // then expects notification on DATA and indication on PUSH.
        await(() -> data.getDescriptor(CCC).getValue() != null && push.getDescriptor(CCC).getValue() != null);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, data.getDescriptor(CCC).getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, push.getDescriptor(CCC).getValue());
        // the app subscribes to the values on a thread of its own, so the device pushes until heard
        await(() -> pushUntilHeard(gatt, data, new byte[]{42}));
        // PUSH values come through the same feedback, so received ends up holding both pushed
        // values.
        await(() -> pushUntilHeard(gatt, push, new byte[]{7, 7}));

        // release drops the link without reporting DISCONNECTED to the state listener, unlike
        // disConnect.
        ble.release();
        await(() -> !shadowOf(gatt).isConnected());
        assertFalse(heard.contains("DISCONNECTED"));
    }

    @Test
    public void scanReportsTheDeviceUntilStopped() throws Exception {
        List<ScanDevice> found = new CopyOnWriteArrayList<>();
        IScanCallBack callBack = new IScanCallBack() {
            public void onScan(ScanDevice scanDevice) {
                found.add(scanDevice);
            }

            public void onFail(Throwable throwable) {
                heard.add("scan failed " + throwable);
            }
        };
        // The shadow scanner that holds the result the service's scan will receive.
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("Lamp");
        // One AD structure. Its length byte, 5, covers the type byte 0x09 (complete local name)
        // plus the four name bytes.
        byte[] advertising = {5, 0x09, 'L', 'a', 'm', 'p'};
        // parseFromBytes is hidden from apps, so reflection is used to build the ScanRecord.
        ScanRecord record = ReflectionHelpers.callStaticMethod(ScanRecord.class, "parseFromBytes",
                ReflectionHelpers.ClassParameter.from(byte[].class, advertising));
        // The result carries an RSSI of -50 and a timestamp of 0.
        scanner.addScanResult(new ScanResult(device, record, -50, 0));
        ble.scan("Lamp", MAC, callBack);
        await(() -> !found.isEmpty());
        assertEquals("Lamp", found.get(0).getName());
        assertEquals(MAC, found.get(0).getMac());

        // Calling scan again while a scan with the same filter runs stops it, leaving the shadow
        // scanner with no registered callbacks.
        ble.scan("Lamp", MAC, callBack);
        await(() -> scanner.getScanCallbacks().isEmpty());
        // A null name and address start an unfiltered scan.
        ble.scan(null, null, callBack);
        await(() -> !scanner.getScanCallbacks().isEmpty());
        ble.stopScan();
        await(() -> scanner.getScanCallbacks().isEmpty());
        // No scan failure was reported at any point in the sequence.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void callsWithoutAConnectionShowAToastAndCallNothing() throws Exception {
        // With no connection, each of the four calls shows the no_connect toast and does nothing
        // else; the count of four proves one toast per call.
        ble.read(DATA.toString(), feedback);
        ble.write(DATA.toString(), new byte[]{1}, feedback);
        ble.setNotify(DATA.toString(), feedback);
        ble.setIndicate(PUSH.toString(), feedback);
        assertEquals(application.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
        assertEquals(4, ShadowToast.shownToastCount());
        // Discovery without a connection shows please_connect instead and calls neither method of
        // its callback.
        ble.findServiceCharacter(new IFindServiceCallBack() {
            public void onScan(String serviceUuid, FindCharacter character) {
                heard.add("found");
            }

            public void onFail(Throwable throwable) {
                heard.add("failed");
            }
        });
        assertEquals(application.getString(R.string.please_connect), ShadowToast.getTextOfLatestToast());
        connect();
        // Once a link has been made and ended, read again shows no_connect and passes nothing to
        // the feedback.
        ble.disConnect();
        await(() -> heard.contains("DISCONNECTED"));
        ble.read(DATA.toString(), feedback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(application.getString(R.string.no_connect), ShadowToast.getTextOfLatestToast());
        assertTrue(received.isEmpty());
        assertFalse(heard.contains("found"));
    }
}
