/*
 * Holds a message with one string field, number 1, read and written through the zzsu base class's
 * hooks. readFrom loops over tags until it reads tag 0 or zzsx.zzb returns false. writeTo and zzz
 * both skip the field when value is empty, so the size from zzz matches what writeTo emits.
 */
package unnamed;

import com.google.android.gms.internal.zzsm;
import com.google.android.gms.internal.zzsn;
import com.google.android.gms.internal.zzsu;
import com.google.android.gms.internal.zzsx;

import java.io.IOException;

public final class StringMessage extends zzsu {
    public String value;

    public StringMessage() {
        clear();
    }

    public StringMessage clear() {
        this.value = "";
        this.zzbuu = -1;
        return this;
    }

    public StringMessage readFrom(zzsm input) throws IOException {
        while (true) {
            int tag = input.zzIX();
            switch (tag) {
                case 0:
                    break;
                // 10 is field 1 with the length-delimited wire type in the protobuf format: (1 <<
                // 3) | 2 = 10.
                case 10:
                    this.value = input.readString();
                    continue;
                default:
                    if (!zzsx.zzb(input, tag)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public zzsu mergeFrom(zzsm input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(zzsn output) throws IOException {
        if (!this.value.equals("")) {
            output.zzn(1, this.value);
        }
        super.writeTo(output);
    }

    @Override
    protected int zzz() {
        int size = super.zzz();
        return !this.value.equals("") ? size + zzsn.zzo(1, this.value) : size;
    }
}
