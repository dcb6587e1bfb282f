/*
 * Models either an IPv4 address with a prefix length or a growable byte buffer, and kind tells the
 * two apart. size holds the prefix length for kinds 0 and 1 and the count of written bytes for
 * kind 2. The address constructors and applyNetmask treat data as a dotted-quad string. The write
 * methods and toByteArray treat it as a byte array, so each method only works on its matching
 * kind. Strings are written as a four-byte big-endian length followed by their ISO-8859-1 bytes.
 */
package app.vpn;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/** Either an address with a prefix length (kind 0 or 1) or a growable byte buffer (kind 2). **/
public final class NetworkAddress {
    /**
     * 0 and 1 mark an address, 2 marks the byte buffer.
     */
    public final int kind;
    /**
     * Prefix length for an address; for the buffer, the number of bytes written so far, which is
     * also the next write position.
     */
    public int size;
    public Serializable data;

    public NetworkAddress() {
        this.kind = 2;
        this.data = new byte[256];
        this.size = 0;
    }

    public NetworkAddress(int prefixLength, String addr) {
        this.kind = 1;
        this.size = prefixLength;
        this.data = addr;
    }

    public NetworkAddress(String ip, int cidrPrefix) {
        this.kind = 0;
        this.size = cidrPrefix;
        this.data = ip;
    }

    public NetworkAddress(String subnetIp, String maskIp) {
        this.kind = 0;
        this.data = subnetIp;
        long mask = 0x100000000l + ipToLong(maskIp);

        int zeros = 0;
        while ((mask & 1)==0) {
            mask >>= 1;
            zeros++;
        }

        // a contiguous mask leaves only one bits above the 2^32 marker
        if (mask!=(0x1ffffffffL >> zeros))
            size = 32;
        else
            size = 32-zeros;
    }

    public static long ipToLong(String ip) {
        String[] p = ip.split("\\.");
        long ip1 = Long.parseLong(p[0]);
        int ip2 = Integer.parseInt(p[1]);
        int ip3 = Integer.parseInt(p[2]);
        int ip4 = Integer.parseInt(p[3]);

        long result;
        result = 0;
        result += ip1<<24;
        result += ip2<<16;
        result += ip3<<8;
        result += ip4;

        return result;
    }

    public void writeByte(int oneByte) {
        byte[] buf = (byte[]) data;
        // When full, the buffer grows to size+32 bytes, keeping everything already written.
        if(size + 1 > buf.length) {
            byte[] temp = new byte[size+32];
            System.arraycopy(buf, 0, temp, 0, buf.length);
            data = temp;
        }
        ((byte[])data)[size] = (byte)oneByte;
        size++;
    }

    public void writeBytes(int count, byte[] buf) {
        byte[] current = (byte[]) data;
        if (size + count > current.length) {
            // Grows by count plus 32 spare bytes, so one resize always fits the whole write.
            byte[] temp = new byte[current.length+count+32];
            System.arraycopy(current, 0, temp, 0, current.length);
            data = temp;
        }
        System.arraycopy(buf, 0, data, size, count);
        size += count;
    }

    public void writeString(String s) {
        // Characters outside Latin-1 are encoded as '?' bytes.
        byte[] buf = s.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(buf.length);
        writeBytes(buf.length, buf);
    }

    public void writeBoolean(boolean value) {
        byte[] current = (byte[]) data;
        if (size + 1 > current.length) {
            byte[] temp = new byte[current.length+32];
            System.arraycopy(current, 0, temp, 0, current.length);
            data = temp;
        }
        ((byte[])data)[size++] = value ? (byte)1 : (byte)0;
    }

    public void writeStringArray(String[] strings) {
        // Joins the strings with commas and writes them as one length-prefixed string; an empty
        // array writes just a length of 0.
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < strings.length; i++) {
            if (i>0)
                sb.append(',');
            String s = strings[i];
            sb.append(s);
        }
        writeString(sb.toString());
    }

    @Override
    public String toString() {
        String res;
        switch(kind) {
            case 0:
                res = String.format(Locale.ENGLISH, "%s/%d", this.data, this.size);
                break;
            case 1:
                res = String.format(Locale.ENGLISH, "%s/%d", this.data, this.size);
                break;
            default:
                res = super.toString();
                break;
        }
        return res;
    }

    public void applyNetmask() {
        long addrIp = ipToLong((String)data);
        long mask = 0xffffffffL << (32 - this.size);
        long newIp = addrIp & mask;
        if(newIp!=addrIp) {
            this.data = String.format(Locale.US, "%d.%d.%d.%d",
                    (newIp & ~0xffffffL) >> 24,
                    (newIp & 0x00ff0000L) >> 16,
                    (newIp & 0x0000ff00L) >> 8,
                    newIp & 0x000000ffL);
        }
    }

    public byte[] toByteArray() {
        byte[] result = new byte[size];
        // Copies only the first size bytes, leaving out the spare capacity.
        System.arraycopy(data, 0, result, 0, size);
        return result;
    }

    public void writeInt(int i) {
        byte[] current = (byte[]) data;
        if (size + 4 > current.length) {
            byte[] temp = new byte[size+32];
            System.arraycopy(current, 0, temp, 0, current.length);
            data = temp;
        }
        // Big-endian order: 258 is written as 00 00 01 02.
        int position = size;
        ((byte[])data)[position++] = (byte)(i >> 24);
        ((byte[])data)[position++] = (byte)(i >> 16);
        ((byte[])data)[position++] = (byte)(i >> 8);
        ((byte[])data)[position] = (byte)i;
        size += 4;
    }
}
