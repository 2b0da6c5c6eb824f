/*
 * Scans for, connects to and exchanges data with one BLE device at a time through an RxAndroidBle
 * client, reporting results through callbacks on the main thread. connectDevice picks the device
 * from a MAC address, listens to its connection state and builds one shared connection stream.
 * Discovery, read, write, notify and indicate calls all chain off that stream and put their
 * subscriptions into one CompositeDisposable. Firing the disconnect subject ends the stream, and
 * the DISCONNECTED state then clears every subscription. So connectDevice must run before the
 * other device calls; until then, and whenever the device is not connected, those calls show a
 * toast and return without calling back.
 */
package com.galrenex.app.blesdk.bleservice;

import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_INDICATE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE;
import static android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;
import android.widget.Toast;

import com.jakewharton.rx.ReplayingShare;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.galrenex.app.blesdk.R;
import com.galrenex.app.blesdk.ble.FindCharacter;
import com.galrenex.app.blesdk.ble.ScanDevice;
import com.galrenex.app.blesdk.listener.IConnectChange;
import com.galrenex.app.blesdk.utils.QuecBleServiceManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class IBleServiceImpl implements IBleService{

    /**
     * Built by connectDevice and set back to null when the state becomes DISCONNECTED, so each new
     * connection gets a fresh stream.
     */
    private Observable<RxBleConnection> connectionObservable;
    /**
     * Every connection stream ends when this subject emits, through takeUntil. Only onNext is ever
     * called on it, so the same subject serves each later connection, and it replays nothing to
     * streams built after an emission.
     */
    private PublishSubject<Boolean> disconnectTriggerSubject = PublishSubject.create();
    /**
     * Subscription to the current device's state changes, replaced on each connectDevice and
     * disposed in release.
     */
    private Disposable stateDisposable;
    /**
     * Holds the connection subscription and every discovery, read, write, notify and indicate
     * subscription. clear() disposes them but leaves the container open for later adds, which is
     * why it can be final.
     */
    private final CompositeDisposable servicesDisposable = new CompositeDisposable();
    /**
     * Non-null exactly while a scan subscription is live; the scan's doFinally resets it to null.
     */
    private Disposable scanDisposable;
    private RxBleClient rxBleClient;
    /**
     * The device the link calls act on, set by connectDevice and also by isConnected(mac).
     */
    private RxBleDevice bleDevice;
    private String mac;
    /**
     * Characteristics by lowercase UUID string, filled by isNotifiable and isIndicatable from a
     * fresh discovery.
     */
    private HashMap<String, BluetoothGattCharacteristic> bluetoothGattCharacteristicMap = new HashMap<String, BluetoothGattCharacteristic>();
    /**
     * When null, state changes are still handled here but not forwarded.
     */
    private IConnectChange iConnectChange = null;

    public static final int RQUEST_CONNECT = 1111;

    /**
     * Every device lookup and scan goes through the client taken from the manager singleton.
     */
    public IBleServiceImpl(){
        System.out.println("IBleServiceImpl  construct");
        rxBleClient = QuecBleServiceManager.getInstance().getRxBleClient();
    }

    /**
     * 设置连接状态监听器
     */
    @Override
    public void setiConnectChange(IConnectChange iConnectChange) {
        this.iConnectChange = iConnectChange;
    }

    /**
     * 某特征值是否支持Notify
     */
    @Override
    public void isNotifiable(String uuid,INotifyCallBack iNotifyCallBack)
    {
        // A device never chosen gets the please_connect toast, a chosen but unconnected one gets
        // no_connect; in both cases the callback is never called.
        if (bleDevice == null){
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.please_connect,Toast.LENGTH_SHORT).show();
            return;
        }

        if (isConnected()){
            // ReplayingShare hands this subscriber the live connection at once without opening a
            // new one, and take(1) runs discovery only for that first connection and then ends the
            // subscription.
            Disposable discoverServicesDisposable = connectionObservable
                    .flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                                // The map is rebuilt from a fresh discovery on each call. Keys
                                // come from UUID.toString(), which is lowercase with hyphens, so
                                // the uuid argument is looked up in lowercase; a uuid the device
                                // lacks gives false.
                                bluetoothGattCharacteristicMap.clear();
                                for (BluetoothGattService service : rxBleDeviceServices.getBluetoothGattServices()) {
                                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                                    for (BluetoothGattCharacteristic character : characteristics) {
                                        bluetoothGattCharacteristicMap.put(character.getUuid().toString(),character);
                                    }
                                }
                                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattCharacteristicMap.get(uuid.toLowerCase());
                                boolean notifiable = bluetoothGattCharacteristic != null && (bluetoothGattCharacteristic.getProperties() & PROPERTY_NOTIFY) != 0;
                                iNotifyCallBack.isNotify(notifiable);
                            },
                            throwable -> {
                                // A failed discovery is only printed; iNotifyCallBack is not
                                // called.
                                throwable.printStackTrace();
                            }
                    );
            servicesDisposable.add(discoverServicesDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 某特征值是否支持Indicate
     */
    @Override
    public void isIndicatable(String uuid,IndicateCallBack indicateCallBack)
    {
        // Same gate as isNotifiable, so the callback is skipped when there is no device or no
        // connection.
        if (bleDevice == null){
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.please_connect,Toast.LENGTH_SHORT).show();
            return;
        }

        if (isConnected()){
            // Same discovery chain as isNotifiable; both methods rebuild the shared map before
            // reading it.
            Disposable discoverServicesDisposable = connectionObservable
                    .flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                                bluetoothGattCharacteristicMap.clear();
                                for (BluetoothGattService service : rxBleDeviceServices.getBluetoothGattServices()) {
                                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                                    for (BluetoothGattCharacteristic character : characteristics) {
                                        bluetoothGattCharacteristicMap.put(character.getUuid().toString(),character);
                                    }
                                }
                                BluetoothGattCharacteristic bluetoothGattCharacteristic = bluetoothGattCharacteristicMap.get(uuid.toLowerCase());
                                // Tests the indicate bit (0x20): properties 0x30 give true, 0x10
                                // (notify only) gives false.
                                boolean isIndicable = bluetoothGattCharacteristic != null && (bluetoothGattCharacteristic.getProperties() & PROPERTY_INDICATE) != 0;
                                indicateCallBack.isIndicate(isIndicable);
                            },
                            throwable -> {
                                // Failures are only printed; indicateCallBack is not called.
                                throwable.printStackTrace();
                            }
                    );
            servicesDisposable.add(discoverServicesDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    private boolean isConnected(){
        // No device has been chosen yet before connectDevice() or isConnected(mac).
        return bleDevice != null && bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * Runs on the main thread. The listener gets the enum name, such as "CONNECTING", "CONNECTED"
     * or "DISCONNECTED".
     */
    private void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState){
        System.out.println("newState--:" + newState.toString());
        if (iConnectChange != null){
            iConnectChange.onChange(newState.name());
        }
        // On DISCONNECTED the trigger ends the stream, clear() cancels pending operations, and the
        // null makes the next connectDevice build a new stream rather than reuse the ended one.
        if (newState == RxBleConnection.RxBleConnectionState.DISCONNECTED){
            System.out.println("连接断开");
            triggerDisconnect();
            servicesDisposable.clear();
            connectionObservable = null;
        }
    }

    /**
     * establishConnection(false) connects directly rather than waiting with autoConnect. Ending
     * the stream through takeUntil drops the link, and ReplayingShare lets all operations share
     * one connection while late subscribers receive the last connection emitted.
     */
    private Observable<RxBleConnection> prepareConnectionObservable(){
        return bleDevice.establishConnection(false)
                .takeUntil(disconnectTriggerSubject)
                .compose(ReplayingShare.instance());
    }

    /**
     * When the device is already connected, onSuccess is called and no listener or stream is
     * touched, so an existing connectionObservable stays in use.
     */
    @Override
    public void connectDevice(String mac,IBleCallBack bleCallBack){
        this.mac = mac;
        bleDevice = rxBleClient.getBleDevice(mac);

        if (isConnected()){
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.have_connect,Toast.LENGTH_SHORT).show();
            bleCallBack.onSuccess();
            return;
        }

        // State changes are delivered on the main thread to onConnectionStateChange. A listener
        // left by an earlier connectDevice() is dropped first, so each change is handled once.
        if (stateDisposable != null){
            stateDisposable.dispose();
        }
        stateDisposable = bleDevice.observeConnectionStateChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onConnectionStateChange);

        // Only a plan: nothing connects until the subscription below.
        connectionObservable = prepareConnectionObservable();

        // Subscribing starts the connection; onSuccess runs when it is established. A disconnect
        // through the trigger completes the stream normally, so neither callback runs then.
        Disposable disposable = connectionObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBleConnection -> {
                            bleCallBack.onSuccess();
                        },
                        throwable -> {
                            bleCallBack.onFail(throwable);
                        });
        // Keeping this subscription in the container means clear() on disconnect or release also
        // tears the connection down.
        servicesDisposable.add(disposable);
    }

    /**
     * Only fires the trigger; the rest of the cleanup happens when the state listener sees
     * DISCONNECTED.
     */
    @Override
    public void disConnect(){
        triggerDisconnect();
    }

    /**
     * Works as a toggle: if a scan is running it is stopped and no new one starts. Without runtime
     * scan permission nothing starts and no callback runs; the adapter state is only logged.
     */
    @Override
    public void scan(String name,String mac,IScanCallBack iScanCallBack){
        BluetoothAdapter bltadapter= BluetoothAdapter.getDefaultAdapter();
        boolean enabled=bltadapter.isEnabled(); //如果为false 蓝牙未打开
        System.out.println("enabled-:" + enabled);

        if(isScanning()){
            System.out.println("stop scan");
            scanDisposable.dispose();
        }else{
            System.out.println("start scan");
            if (rxBleClient.isScanRuntimePermissionGranted()){
                System.out.println("scanBleDevices");
                scanBleDevices(name,mac,iScanCallBack);
            }
        }
    }

    /**
     * Disposing runs the scan's doFinally, which nulls scanDisposable, so isScanning turns false.
     */
    @Override
    public void stopScan(){
        if(isScanning()){
            scanDisposable.dispose();
        }
    }

    /**
     * An empty or null name or mac adds no condition, so with both empty every advertising device
     * matches.
     */
    private void scanBleDevices(String name,String mac,IScanCallBack iScanCallBack) {
        ScanFilter.Builder builder = new ScanFilter.Builder();
        if (!TextUtils.isEmpty(name)){
            builder.setDeviceName(name);
        }
        if (!TextUtils.isEmpty(mac)){
            builder.setDeviceAddress(mac);
        }
        ScanFilter scanFilter = builder.build();
        // Low latency mode with all-matches reporting delivers each advertisement, so the same
        // device reaches onScan many times. doFinally resets scanDisposable on completion, error
        // or dispose alike.
        scanDisposable = rxBleClient.scanBleDevices(
                new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                scanFilter
        )
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dispose)
                .subscribe( scanResult -> {
                            // This local hides the field, so scanning never changes the device
                            // chosen for connection. The name can be null for a device that
                            // advertises none.
                            RxBleDevice bleDevice = scanResult.getBleDevice();
                            ScanDevice scanDevice = new ScanDevice(bleDevice.getName(),bleDevice.getMacAddress());
                            iScanCallBack.onScan(scanDevice);
                        },
                        throwable -> {
                            iScanCallBack.onFail(throwable);
                        });

    }

    /**
     * Only drops the reference; the subscription itself is already finished or disposed when
     * doFinally calls this.
     */
    private void dispose(){
        scanDisposable = null;
    }

    /**
     * is bluetooth scanning
     * @return true when scanning
     */
    private boolean isScanning() {
        return scanDisposable != null;
    }

    /**
     * release
     */
    @Override
    public void release(){
        // The state listener is disposed first, so the DISCONNECTED caused by the trigger is not
        // forwarded to iConnectChange and onConnectionStateChange does not run for it.
        if (stateDisposable != null){
            stateDisposable.dispose();
        }
        triggerDisconnect();
        servicesDisposable.clear();
        if (isScanning()){
            scanDisposable.dispose();
        }
    }

    /**
     * Calls onScan once per characteristic with its service's UUID string, in discovery order; the
     * last call is not marked. The shared characteristic map is left untouched here.
     */
    @Override
    public void findServiceCharacter(IFindServiceCallBack findServiceCallBack){
        if (bleDevice == null){
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.please_connect,Toast.LENGTH_SHORT).show();
            return;
        }

        if (isConnected()){
            Disposable discoverServicesDisposable = connectionObservable
                    .flatMapSingle(rxBleConnection -> rxBleConnection.discoverServices())
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(rxBleDeviceServices -> {
                                for (BluetoothGattService service : rxBleDeviceServices.getBluetoothGattServices()) {
                                    List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                                    for (BluetoothGattCharacteristic character : characteristics) {
                                        // The first argument is a text such as "Read Notify" from
                                        // describeProperties.
                                        FindCharacter findCharacter = new FindCharacter(describeProperties(character),character.getUuid().toString());
                                        findServiceCallBack.onScan(service.getUuid().toString(),findCharacter);
                                    }
                                }
                            },
                            throwable -> {
                                // Unlike isNotifiable, a failed discovery reaches the caller
                                // through onFail.
                                findServiceCallBack.onFail(throwable);
                            }
                    );
            servicesDisposable.add(discoverServicesDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A malformed UUID string makes UUID.fromString throw inside the lambda, which arrives at
     * onFail. receiveData runs once for each notification until the connection ends or the
     * subscriptions are cleared.
     */
    @Override
    public void setNotify(String notify_UUID,IFeedbackCallBack iFeedbackCallBack){
        if (isConnected()){
            Disposable setNotifyDisposable = connectionObservable.flatMap(
                    rxBleConnection -> rxBleConnection.setupNotification(UUID.fromString(notify_UUID)))
                    .flatMap(notificationObservable -> notificationObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                                iFeedbackCallBack.receiveData(bytes);
                            },
                            throwable -> {
                                iFeedbackCallBack.onFail(throwable);
                            }
                    );
            servicesDisposable.add(setNotifyDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setIndicate(String indicate_UUID,IFeedbackCallBack iFeedbackCallBack){
        if (isConnected()){
            // The first flatMap yields the indication stream once it is set up, and the second
            // unwraps it so each indicated value arrives as bytes.
            Disposable setIndicateDisposable = connectionObservable.flatMap(
                    rxBleConnection -> rxBleConnection.setupIndication(UUID.fromString(indicate_UUID)))
                    .flatMap(notificationObservable -> notificationObservable)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                                iFeedbackCallBack.receiveData(bytes);
                            },
                            throwable -> {
                                iFeedbackCallBack.onFail(throwable);
                            }
                    );
            servicesDisposable.add(setIndicateDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ReplayingShare replays the current connection once, so one read is made; the value arrives
     * through receiveData and a failed read through onFail.
     */
    @Override
    public void read(String read_UUID,IFeedbackCallBack iFeedbackCallBack){
        if (isConnected()){
            Disposable readDisposable = connectionObservable.flatMapSingle(
                    rxBleConnection -> rxBleConnection.readCharacteristic(UUID.fromString(read_UUID)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                                iFeedbackCallBack.receiveData(bytes);
                            },
                            throwable -> {
                                iFeedbackCallBack.onFail(throwable);
                            });
            servicesDisposable.add(readDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * writeCharacteristic emits the bytes that were written, so receiveData gets back data rather
     * than a device reply.
     */
    @Override
    public void write(String write_UUID, byte[] data,IFeedbackCallBack iFeedbackCallBack){
        if (isConnected()){
            Disposable writeDisposable = connectionObservable.flatMapSingle(
                    rxBleConnection -> rxBleConnection.writeCharacteristic(UUID.fromString(write_UUID), data))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bytes -> {
                                iFeedbackCallBack.receiveData(bytes);
                            },
                            throwable -> {
                                iFeedbackCallBack.onFail(throwable);
                            }
                    );
            servicesDisposable.add(writeDisposable);
        }else{
            Toast.makeText(QuecBleServiceManager.getInstance().getApplication(), R.string.no_connect,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查询某一设备是否已连接
     */
    @Override
    public boolean isConnected(String mac) {
        // Side effect: replaces bleDevice, so later calls gate on this device while
        // connectionObservable may still belong to the one chosen by connectDevice.
        bleDevice = rxBleClient.getBleDevice(mac);
        return bleDevice.getConnectionState() == RxBleConnection.RxBleConnectionState.CONNECTED;
    }

    /**
     * With no connection stream subscribed the emission is lost, because PublishSubject keeps
     * nothing for later subscribers.
     */
    private void triggerDisconnect(){
        disconnectTriggerSubject.onNext(true);
    }

    /**
     * Builds a space-separated description of the characteristic's properties
     */
    private String describeProperties(BluetoothGattCharacteristic characteristic) {
        // Properties 0x02 | 0x08 | 0x10 give "Read Write Notify"; 0x04 alone (write without
        // response) gives "Write".
        List<String> properties = new ArrayList<>();
        // No matching property gives "". Indicate is never listed.
        if (isCharacteristicReadable(characteristic)) properties.add("Read");
        if (isCharacteristicWriteable(characteristic)) properties.add("Write");
        if (isCharacteristicNotifiable(characteristic)) properties.add("Notify");
        return TextUtils.join(" ", properties);

    }

    /**
     * Tests the notify bit, 0x10.
     */
    private boolean isCharacteristicNotifiable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & PROPERTY_NOTIFY) != 0;
    }

    /**
     * Tests the read bit, 0x02.
     */
    private boolean isCharacteristicReadable(BluetoothGattCharacteristic characteristic) {
        return (characteristic.getProperties() & PROPERTY_READ) != 0;
    }

    private boolean isCharacteristicWriteable(BluetoothGattCharacteristic characteristic) {
        // Either write type counts.
        return (characteristic.getProperties() & (PROPERTY_WRITE | PROPERTY_WRITE_NO_RESPONSE)) != 0;
    }

    /**
     * Same indicate-bit test as the callback form, but on a characteristic already in hand, so it
     * needs no connection or discovery.
     */
    public boolean isIndicatable(BluetoothGattCharacteristic character) {
        return (character.getProperties() & PROPERTY_INDICATE) != 0;
    }
}
