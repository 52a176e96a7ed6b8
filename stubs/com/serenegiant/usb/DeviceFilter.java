// Stand-in for the UVC library, which can't be had here: called members only.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The UVC library's device filter: one usb-device entry of an xml resource. An attribute that is
 * left out matches any value; class, subclass and protocol match the device's own or those of one
 * of its interfaces.
 */
public class DeviceFilter {
    /**
     * Only these five attributes are read here; the UVC library's filter also reads manufacturer,
     * product and serial names and an exclude flag.
     */
    private final int vendorId;
    private final int productId;
    private final int clazz;
    private final int subclass;
    private final int protocol;

    private DeviceFilter(XmlResourceParser parser) {
        vendorId = parser.getAttributeIntValue(null, "vendor-id", -1);
        productId = parser.getAttributeIntValue(null, "product-id", -1);
        clazz = parser.getAttributeIntValue(null, "class", -1);
        subclass = parser.getAttributeIntValue(null, "subclass", -1);
        protocol = parser.getAttributeIntValue(null, "protocol", -1);
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(parser));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            return null;
        } finally {
            parser.close();
        }
        return filters;
    }

    public boolean matches(UsbDevice device) {
        if (!same(vendorId, device.getVendorId()) || !same(productId, device.getProductId())) {
            return false;
        }
        if (matchesClass(device.getDeviceClass(), device.getDeviceSubclass(), device.getDeviceProtocol())) {
            return true;
        }
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface intf = device.getInterface(i);
            if (matchesClass(intf.getInterfaceClass(), intf.getInterfaceSubclass(), intf.getInterfaceProtocol())) {
                return true;
            }
        }
        return false;
    }

    private boolean matchesClass(int c, int s, int p) {
        return same(clazz, c) && same(subclass, s) && same(protocol, p);
    }

    private static boolean same(int wanted, int value) {
        return wanted == -1 || wanted == value;
    }
}
