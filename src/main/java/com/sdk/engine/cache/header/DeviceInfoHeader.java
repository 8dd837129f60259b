/*
 * Gathers device, SIM, network and app details into a two-line text header, an "#ID;" line and an
 * "#INFO;" line, rendered by toString. fillHeader reads every value, calls the onPrepare hook,
 * then lets two flags and the "sdk.logswitch.regionfield" config mask refill or clear chosen
 * identifier fields through applyFields. Values stay in the instance between calls: buildHeader
 * only renders current fields, and fields fillHeader does not assign, such as infoBlock,
 * deviceBlock and the SIM values when no SIM is ready, keep earlier contents.
 */
package com.sdk.engine.cache.header;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.engine.core.AppContext;
import com.sdk.engine.core.SdkContext;
import com.sdk.engine.cache.device.CarrierInfoProvider;
import com.sdk.engine.cache.device.DeviceInfoProvider;
import com.sdk.engine.cache.device.RequestContext;
import com.sdk.engine.util.HeaderEscaper;
import com.sdk.engine.util.SdkLogger;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import textutil.StringAppender;

public class DeviceInfoHeader extends HeaderBase {
    private String protocolTag;
    private String appName;
    private String uid;
    private String osVersion;
    private String deviceModel;
    private String appChannel;
    private String sdkVersion;
    private String requestId;
    private String extraTag;
    private String locale;
    private String timeZone;
    private String confId;
    private String confVersion;
    private String carrierName;
    private String networkInfo;
    private String macAddress;
    private String deviceImei;
    private String deviceUuid;
    private String serialNumber;
    private String simSerial;
    private String phoneNumber;
    private String simState;
    private String carrierList;
    private String infoBlock;
    private String deviceBlock;
    private String extraInfo;

    // Fills or clears each field selected by the bit mask
    private void applyFields(Context context, int fields, boolean flagIsOne, boolean inverted) {
        // The XOR makes the flag's meaning depend on the caller: fillHeader passes inverted true
        // for the header flag, so a header flag of 1 clears the masked fields and other values
        // refill them, while for the field flag 1 refills and other values clear. Example: fields
        // 5 with header flag 1 nulls deviceImei and serialNumber and leaves the rest.
        boolean selectDeviceIdentifiers = flagIsOne ^ inverted;
        if ((fields & 1) != 0) {
            this.deviceImei = selectDeviceIdentifiers ? DeviceInfoProvider.getDeviceImei(context) : null;
        }
        if ((fields & 2) != 0) {
            this.deviceUuid = selectDeviceIdentifiers ? DeviceInfoProvider.getUuid() : null;
        }
        if ((fields & 4) != 0) {
            this.serialNumber = selectDeviceIdentifiers ? DeviceInfoProvider.getSerialNumber(context) : null;
        }
        if ((fields & 8) != 0) {
            if (selectDeviceIdentifiers) {
                String carrierName = DeviceInfoProvider.getCarrierName(context);
                List carrierList = DeviceInfoProvider.getCarrierList(context);
                setCarrierInfo(carrierName, carrierList);
            } else {
                setCarrierInfo(null, null);
            }
        }
        if ((fields & 16) != 0) {
            this.macAddress = selectDeviceIdentifiers ? DeviceInfoProvider.getMacAddress() : null;
        }
        if ((fields & 32) != 0) {
            this.networkInfo = selectDeviceIdentifiers ? DeviceInfoProvider.getNetworkInfo(context) : null;
        }
        if ((fields & 64) != 0) {
            if (selectDeviceIdentifiers) {
                if (CarrierInfoProvider.isSimReady(context)) {
                    this.simSerial = CarrierInfoProvider.getSimSerial(context);
                    this.phoneNumber = CarrierInfoProvider.getPhoneNumber();
                    this.simState = CarrierInfoProvider.getSimState();
                }
            } else {
                this.simSerial = null;
                this.phoneNumber = null;
                this.simState = null;
            }
        }
        if ((fields & 128) != 0) {
            this.uid = selectDeviceIdentifiers ? getUid() : null;
        }
    }

    /**
     * Keeps carrierName as given and joins the list with '/', so ["A","B"] becomes "A/B"; a null
     * or empty list stores "", and each element is cast to String.
     */
    private void setCarrierInfo(String carrierName, List carrierList) {
        this.carrierName = carrierName;
        StringBuilder builder = new StringBuilder();
        if (carrierList != null && !carrierList.isEmpty()) {
            for (Object obj : carrierList) {
                String value = (String) obj;
                if (builder.length() > 0) {
                    builder.append('/');
                }
                builder.append(value);
            }
        }
        this.carrierList = builder.toString();
    }

    /**
     * Returns the marker "errUID_Java" when the provider gives null or empty, so fillHeader always
     * sets a non-empty uid before any mask clears it.
     */
    private static String getUid() {
        String uidValue = DeviceInfoProvider.getUidValue();
        if (TextUtils.isEmpty(uidValue)) {
            return "errUID_Java";
        }
        return uidValue;
    }

    private static String getTimeZoneName() {
        try {
            // The short name with daylight time off. An AssertionError from the lookup yields ""
            // instead of propagating.
            return TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            SdkLogger.warn("LHeader", "catch an exception while get tz", e);
            return "";
        }
    }

    @Override
    public final String buildHeader() {
        // Renders the fields as they stand without gathering anything, so fillHeader must run
        // first for device values to be present.
        return toString();
    }

    /**
     * Resets appChannel to null and extraTag to "" on each call, so their setters take effect only
     * when called after fillHeader and before rendering; requestId keeps its earlier value when
     * requestContext is null.
     */
    public final String fillHeader(SdkContext sdkContext, String appName, AtomicInteger headerFlags, AtomicInteger fieldFlags, RequestContext requestContext) {
        AppContext appContext = sdkContext.getAppContext();
        this.serialNumber = DeviceInfoProvider.getSerialNumber(appContext);
        this.deviceUuid = DeviceInfoProvider.getUuid();
        this.deviceImei = DeviceInfoProvider.getDeviceImei(appContext);
        String carrierName = DeviceInfoProvider.getCarrierName(appContext);
        List carrierList = DeviceInfoProvider.getCarrierList(appContext);
        setCarrierInfo(carrierName, carrierList);
        this.macAddress = DeviceInfoProvider.getMacAddress();
        this.networkInfo = DeviceInfoProvider.getNetworkInfo(appContext);
        if (CarrierInfoProvider.isSimReady(appContext)) {
            this.simSerial = CarrierInfoProvider.getSimSerial(appContext);
            this.phoneNumber = CarrierInfoProvider.getPhoneNumber();
            this.simState = CarrierInfoProvider.getSimState();
        }
        this.uid = getUid();
        this.appName = appName;
        StringBuilder osInfo = new StringBuilder();
        osInfo.append(Build.VERSION.RELEASE).append("/").append(Build.BRAND).append("/").append(Build.DISPLAY);
        this.osVersion = osInfo.toString();
        this.deviceModel = Build.MODEL;
        this.appChannel = null;
        this.protocolTag = HeaderBase.protocolTag();
        this.sdkVersion = "1.6.6";
        this.extraTag = "";
        this.timeZone = getTimeZoneName();
        this.locale = Locale.getDefault().toString();
        this.confId = (String) sdkContext.getConfig().get("conf.id");
        this.confVersion = (String) sdkContext.getConfig().get("conf.version");
        if (requestContext != null) {
            this.requestId = requestContext.getRequestId();
        }
        // Runs after the base values are set and before the flag overrides, so a subclass can add
        // to the header while the mask still decides the masked fields.
        this.onPrepare(sdkContext);

        // A value of -1 in either AtomicInteger means no switch, and the mask is read only when at
        // least one is set.
        int headerValue = headerFlags.get();
        boolean hasHeaderFlag = headerValue != -1;
        int fieldValue = fieldFlags.get();
        boolean hasFieldFlag = fieldValue != -1;
        int fields = 0;
        if (hasHeaderFlag || hasFieldFlag) {
            String fieldText = (String) sdkContext.getConfig().get("sdk.logswitch.regionfield");
            // A missing or unparsable mask makes parseInt throw NumberFormatException, leaving
            // fields at 0, so applyFields changes nothing.
            try {
                fields = Integer.parseInt(fieldText);
            } catch (NumberFormatException exception) {
                SdkLogger.warn("LHeader", "meet exception while parse field option");
            }
        }
        // The header flag takes precedence; the field flag is used only when the header flag is
        // -1.
        if (hasHeaderFlag) {
            this.applyFields(sdkContext.getAppContext(), fields, headerFlags.get() == 1, true);
        } else if (hasFieldFlag) {
            this.applyFields(sdkContext.getAppContext(), fields, fieldFlags.get() == 1, false);
        }
        return toString();
    }

    /**
     * Empty hook for subclasses, called once per fillHeader.
     */
    public void onPrepare(SdkContext sdkContext) {

    }

    public final void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public final void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public final void setInfoBlock(String infoBlock) {
        this.infoBlock = infoBlock;
    }

    public final void setDeviceBlock(String deviceBlock) {
        this.deviceBlock = deviceBlock;
    }

    @Override
    public String toString() {
        // Values are added through StringAppender with ';' as separator; the ID line ends with
        // infoBlock passed through HeaderEscaper and a newline rather than a separator.
        StringBuilder builder = new StringBuilder("#ID;");
        builder = StringAppender.append(this.deviceImei, builder, ';');
        builder = StringAppender.append(this.deviceUuid, builder, ';');
        builder = StringAppender.append(this.serialNumber, builder, ';');
        builder = StringAppender.append(this.carrierName, builder, ';');
        builder = StringAppender.append(this.macAddress, builder, ';');
        builder = StringAppender.append(this.networkInfo, builder, ';');
        builder = StringAppender.append(this.carrierList, builder, ';');
        builder = StringAppender.append(this.simSerial, builder, ';');
        builder = StringAppender.append(this.phoneNumber, builder, ';');
        builder = StringAppender.append(this.simState, builder, ';');
        builder = StringAppender.append(this.deviceBlock, builder, ';');
        String infoBlock = HeaderEscaper.escape(this.infoBlock);
        builder.append(infoBlock).append("\n");

        builder.append("#INFO;");
        builder = StringAppender.append(this.uid, builder, ';');
        builder = StringAppender.append(this.appName, builder, ';');
        builder = StringAppender.append(this.osVersion, builder, ';');
        builder = StringAppender.append(this.deviceModel, builder, ';');
        builder = StringAppender.append(this.appChannel, builder, ';');
        builder = StringAppender.append(this.protocolTag, builder, ';');
        builder = StringAppender.append(this.sdkVersion, builder, ';');
        builder = StringAppender.append(this.extraTag, builder, ';');
        builder = StringAppender.append(this.timeZone, builder, ';');
        String locale = HeaderEscaper.escape(this.locale);
        builder.append(locale).append(';');
        // With the ';' after the locale this writes two empty fields, keeping confId, confVersion
        // and requestId at fixed positions.
        builder.append(';').append(';');
        builder = StringAppender.append(this.confId, builder, ';');
        builder = StringAppender.append(this.confVersion, builder, ';');
        builder = StringAppender.append(this.requestId, builder, ';');
        // The line ends with the escaped extraInfo and no trailing separator.
        builder.append(HeaderEscaper.escape(this.extraInfo));
        return builder.toString();
    }
}
