/*
 * Loads three binary asset tables and turns them into game seeds. A random seed is the index of a
 * randomly chosen set bit in a bitmap, and a daily seed is read from a table indexed by day
 * number. load must run before any lookup, because the tables stay null until then.
 */
package com.prileren.klondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Random;

public class SeedTable {
    private byte[] seedsData;
    private byte[] winnableSeeds;
    private byte[] dailySeeds;
    private Random random = new Random();

    private byte[] readAsset(String name) {
        FileHandle file = Gdx.files.internal(name);
        // An asset whose length is 0 is rejected with an error that names it.
        int size = (int) file.length();
        if (size > 0) {
            byte[] buffer = new byte[size];
            file.readBytes(buffer, 0, buffer.length);
            return buffer;
        }
        throw new RuntimeException("\"" + name + "\" not found");
    }

    // Picks a random bit index whose bit is set in the table.
    private int pickRandomBit(byte[] bits) {
        int index;
        do {
            // Draws again until it hits a set bit, so the table must contain at least one. For
            // example, index 19 checks byte 2 with mask 1 << 3 = 8.
            index = this.random.nextInt(bits.length * 8);
        } while ((bits[index >> 3] & (1 << (index & 7))) == 0);
        return index;
    }

    // The daily table holds 1095 little-endian ints, repeated cyclically.
    public int lookupSeed(int dayNumber) {
        // The offset is the day number modulo 1095, times 4; for example, day 1100 maps to entry
        // 5, bytes 20 to 23. The day number must not be negative, or Java's remainder and the
        // offset would be negative too.
        int offset = (dayNumber - ((dayNumber / 1095) * 1095)) << 2;
        byte[] table = this.dailySeeds;
        return (((table[offset + 2] & 255) << 16) | (table[offset] & 255)) | ((table[offset + 1] & 255) << 8) | ((table[offset + 3] & 255) << 24);
    }

    public int dailySeed(int year, int month, int day) {
        return lookupSeed(DateKeyedStore.dayNumber(year, month, day));
    }

    public void load() {
        this.seedsData = readAsset("seeds.dat");
        this.winnableSeeds = readAsset("winnable.dat");
        this.dailySeeds = readAsset("daily.dat");
    }

    public int nextSeed() {
        return pickRandomBit(this.seedsData);
    }

    public int nextWinnableSeed() {
        return pickRandomBit(this.winnableSeeds);
    }
}
