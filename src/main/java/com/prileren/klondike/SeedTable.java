package com.prileren.klondike;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.Random;

public class SeedTable {
    private byte[] seedsData;
    private byte[] randomSeeds;
    private byte[] dailySeeds;
    private Random random = new Random();

    private byte[] readAsset(String name) {
        FileHandle file = Gdx.files.internal(name);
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
            index = this.random.nextInt(bits.length * 8);
        } while ((bits[index >> 3] & (1 << (index & 7))) == 0);
        return index;
    }

    // The daily table holds 1095 little-endian ints, repeated cyclically.
    public int lookupSeed(int daynum) {
        int p5 = (daynum - ((daynum / 1095) * 1095)) << 2;
        byte[] p6 = this.dailySeeds;
        return (((p6[p5 + 2] & 255) << 16) | (p6[p5] & 255)) | ((p6[p5 + 1] & 255) << 8) | ((p6[p5 + 3] & 255) << 24);
    }

    public int dailySeed(int y, int m, int d) {
        return lookupSeed(DateKeyedStore.dayNumber(y, m, d));
    }

    public void load() {
        this.seedsData = readAsset("seeds.dat");
        this.randomSeeds = readAsset("winnable.dat");
        this.dailySeeds = readAsset("daily.dat");
    }

    public int nextSeed() {
        return pickRandomBit(this.seedsData);
    }

    public int nextDailySeed() {
        return pickRandomBit(this.randomSeeds);
    }
}
