package com.prileren.klondike;

import d.c.c.g1;
import d.c.c.i2;
import d.c.c.j1;
import d.c.c.k;
import d.c.c.m;
import d.c.c.n1;
import d.c.c.p2;
import d.c.c.r2;
import d.c.c.x1;

import java.io.IOException;
import java.io.InputStream;

public final class ProgressProto {
    private static d.c.c.q.h descriptor = d.c.c.q.h.t(new String[]{""},
            new d.c.c.q.h[]{GameSaveProto.getDescriptor()});
    private static final d.c.c.q.b_2 fileDescriptor = (d.c.c.q.b_2) getDescriptor().o().get(0);
    private static final d.c.c.i0.g_2 descriptorTable;

    static {
        String[] fieldNames = {"Klondike", "WinningGame", "DailyChallenge", "Year", "Month", "Day"};
        descriptorTable = new d.c.c.i0.g_2(fileDescriptor, fieldNames);
        GameSaveProto.getDescriptor();
    }

    public static d.c.c.q.h getDescriptor() {
        return ProgressProto.descriptor;
    }

    public static final class Progress extends d.c.c.i0 implements n1 {
        private static final Progress DEFAULT_INSTANCE = new Progress();
        @Deprecated public static final x1<Progress> PARSER = new d.c.c.c_2<Progress>() {
            @Override
            public Progress d(k input, d.c.c.w extensionRegistry) throws d.c.c.n0 {
                Builder builder = newBuilder();
                try {
                    builder.A(input, extensionRegistry);
                } catch (d.c.c.n0 e) {
                    throw e.j(builder.d());
                } catch (p2 e2) {
                    throw e2.a().j(builder.d());
                } catch (IOException e3) {
                    throw new d.c.c.n0(e3).j(builder.d());
                }
                return builder.d();
            }
        };

        private int bitField0;
        private boolean dailyChallenge;
        private int day;
        private GameSaveProto.GameState klondike;
        private byte memoizedIsInitialized;
        private int month;
        private boolean winningGame;
        private int year;

        private Progress() {
            this.memoizedIsInitialized = -1;
            this.winningGame = false;
            this.dailyChallenge = false;
            this.year = 0;
            this.month = 0;
            this.day = 0;
        }

        private Progress(d.c.c.i0.b_2<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.winningGame = false;
            this.dailyChallenge = false;
            this.year = 0;
            this.month = 0;
            this.day = 0;
        }

        public static final d.c.c.q.b_2 descriptor() {
            return ProgressProto.fileDescriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.c();
        }

        public static Progress parseFrom(InputStream input) throws IOException {
            return d.c.c.i0.e0(PARSER, input);
        }

        public static Progress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected d.c.c.i0.g_2 X() {
            return ProgressProto.descriptorTable.d(Progress.class, Builder.class);
        }

        @Override
        protected Object d0(d.c.c.i0.h unused) {
            return new Progress();
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == (byte) 1) {
                return true;
            }
            if (isInitialized == (byte) 0) {
                return false;
            }
            this.memoizedIsInitialized = (byte) 1;
            return true;
        }

        @Override
        public int k() {
            int i = 0;
            int i2 = this.k_2;
            if (i2 != -1) {
                return i2;
            }
            int f;
            if ((this.bitField0 & 1) != 0) {
                f = m.F(1, getKlondike()) + 0;
            } else {
                f = 0;
            }
            if ((this.bitField0 & 2) != 0) {
                f += m.d(2, this.winningGame);
            }
            if ((this.bitField0 & 4) != 0) {
                f += m.d(3, this.dailyChallenge);
            }
            if ((this.bitField0 & 8) != 0) {
                f += m.w(4, this.year);
            }
            if ((this.bitField0 & 16) != 0) {
                f += m.w(5, this.month);
            }
            if ((this.bitField0 & 32) != 0) {
                i = m.w(6, this.day);
            }
            i += f;
            this.k_2 = i + l().k();
            return this.k_2;
        }

        @Override
        public void n(m output) throws IOException {
            if ((this.bitField0 & 1) != 0) {
                output.I0(1, getKlondike());
            }
            if ((this.bitField0 & 2) != 0) {
                output.k0(2, this.winningGame);
            }
            if ((this.bitField0 & 4) != 0) {
                output.k0(3, this.dailyChallenge);
            }
            if ((this.bitField0 & 8) != 0) {
                output.E0(4, this.year);
            }
            if ((this.bitField0 & 16) != 0) {
                output.E0(5, this.month);
            }
            if ((this.bitField0 & 32) != 0) {
                output.E0(6, this.day);
            }
            l().n(output);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Progress)) {
                return super.equals(obj);
            }
            Progress other = (Progress) obj;
            if (hasKlondike() != other.hasKlondike()) {
                return false;
            }
            if (hasKlondike() && !getKlondike().equals(other.getKlondike())) {
                return false;
            }
            if (hasWinningGame() != other.hasWinningGame()) {
                return false;
            }
            if (hasWinningGame() && getWinningGame() != other.getWinningGame()) {
                return false;
            }
            if (hasDailyChallenge() != other.hasDailyChallenge()) {
                return false;
            }
            if (hasDailyChallenge() && getDailyChallenge() != other.getDailyChallenge()) {
                return false;
            }
            if (hasYear() != other.hasYear()) {
                return false;
            }
            if (hasYear() && getYear() != other.getYear()) {
                return false;
            }
            if (hasMonth() != other.hasMonth()) {
                return false;
            }
            if (hasMonth() && getMonth() != other.getMonth()) {
                return false;
            }
            if (hasDay() != other.hasDay()) {
                return false;
            }
            if ((!hasDay() || getDay() == other.getDay()) && l().equals(other.l())) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int hash = this.j_3;
            if (hash != 0) {
                return hash;
            }
            hash = 779 + descriptor().hashCode();
            if (hasKlondike()) {
                hash = (((hash * 37) + 1) * 53) + getKlondike().hashCode();
            }
            if (hasWinningGame()) {
                hash = (((hash * 37) + 2) * 53) + d.c.c.l0.c(getWinningGame());
            }
            if (hasDailyChallenge()) {
                hash = (((hash * 37) + 3) * 53) + d.c.c.l0.c(getDailyChallenge());
            }
            if (hasYear()) {
                hash = (((hash * 37) + 4) * 53) + getYear();
            }
            if (hasMonth()) {
                hash = (((hash * 37) + 5) * 53) + getMonth();
            }
            if (hasDay()) {
                hash = (((hash * 37) + 6) * 53) + getDay();
            }
            hash = (hash * 29) + l().hashCode();
            this.j_3 = hash;
            return hash;
        }

        public boolean hasKlondike() {
            return (this.bitField0 & 1) != 0;
        }

        public GameSaveProto.GameState getKlondike() {
            return this.klondike == null ? GameSaveProto.GameState.getDefaultInstance() : this.klondike;
        }

        public boolean hasWinningGame() {
            return (this.bitField0 & 2) != 0;
        }

        public boolean getWinningGame() {
            return this.winningGame;
        }

        public boolean hasDailyChallenge() {
            return (this.bitField0 & 4) != 0;
        }

        public boolean getDailyChallenge() {
            return this.dailyChallenge;
        }

        public boolean hasYear() {
            return (this.bitField0 & 8) != 0;
        }

        public int getYear() {
            return this.year;
        }

        public boolean hasMonth() {
            return (this.bitField0 & 16) != 0;
        }

        public int getMonth() {
            return this.month;
        }

        public boolean hasDay() {
            return (this.bitField0 & 32) != 0;
        }

        public int getDay() {
            return this.day;
        }

        @Override
        public Builder h() {
            return newBuilder();
        }

        @Override
        protected Builder c0(d.c.c.i0.c_2 parent) {
            return new Builder(parent);
        }

        @Override
        public Builder c() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Progress a() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public x1<Progress> s() {
            return PARSER;
        }

        public static final class Builder extends d.c.c.i0.b_2<Builder> implements n1 {
            private int bitField0;
            private GameSaveProto.GameState klondike;
            private i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> klondikeBuilder;
            private boolean winningGame;
            private boolean dailyChallenge;
            private int year;
            private int month;
            private int day;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(d.c.c.i0.c_2 parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void buildPartial0(Progress result) {
                int from = this.bitField0;
                int to;
                if ((from & 1) != 0) {
                    i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                    result.klondike = builder == null ? klondike : builder.b();
                    to = 1;
                } else {
                    to = 0;
                }
                if ((from & 2) != 0) {
                    result.winningGame = winningGame;
                    to |= 2;
                }
                if ((from & 4) != 0) {
                    result.dailyChallenge = dailyChallenge;
                    to |= 4;
                }
                if ((from & 8) != 0) {
                    result.year = year;
                    to |= 8;
                }
                if ((from & 16) != 0) {
                    result.month = month;
                    to |= 16;
                }
                if ((from & 32) != 0) {
                    result.day = day;
                    to |= 32;
                }
                result.bitField0 |= to;
            }

            private i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> getKlondikeFieldBuilder() {
                if (klondikeBuilder == null) {
                    klondikeBuilder = new i2<>(getKlondike(), h0(), n0());
                    klondike = null;
                }
                return klondikeBuilder;
            }

            private void maybeForceBuilderInitialization() {
                if (d.c.c.i0.l_2) {
                    getKlondikeFieldBuilder();
                }
            }

            @Override
            public j1.a_2 D(k input, d.c.c.w extensionRegistry) throws IOException {
                return A(input, extensionRegistry);
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Progress a() {
                return Progress.getDefaultInstance();
            }

            public GameSaveProto.GameState getKlondike() {
                i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    GameSaveProto.GameState value = this.klondike;
                    return value == null ? GameSaveProto.GameState.getDefaultInstance() : value;
                }
                return builder.e();
            }

            public GameSaveProto.GameState.Builder getKlondikeBuilder() {
                bitField0 |= 1;
                r0();
                return getKlondikeFieldBuilder().d();
            }

            @Override
            public Builder A(k input, d.c.c.w extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.H();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                input.z(getKlondikeFieldBuilder().d(), extensionRegistry);
                                bitField0 |= 1;
                                break;
                            case 16:
                                winningGame = input.o();
                                bitField0 |= 2;
                                break;
                            case 24:
                                dailyChallenge = input.o();
                                bitField0 |= 4;
                                break;
                            case 32:
                                year = input.w();
                                bitField0 |= 8;
                                break;
                            case 40:
                                month = input.w();
                                bitField0 |= 16;
                                break;
                            case 48:
                                day = input.w();
                                bitField0 |= 32;
                                break;
                            default:
                                if (!super.s0(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (d.c.c.n0 e) {
                    throw e.m();
                } finally {
                    r0();
                }
                return this;
            }

            @Override
            public Builder E(g1 other) {
                if (other instanceof Progress) {
                    return mergeFrom((Progress) other);
                }
                super.E(other);
                return this;
            }

            public Builder mergeFrom(Progress other) {
                if (other == Progress.getDefaultInstance()) {
                    return this;
                }
                if (other.hasKlondike()) {
                    mergeKlondike(other.getKlondike());
                }
                if (other.hasWinningGame()) {
                    setWinningGame(other.getWinningGame());
                }
                if (other.hasDailyChallenge()) {
                    setDailyChallenge(other.getDailyChallenge());
                }
                if (other.hasYear()) {
                    setYear(other.getYear());
                }
                if (other.hasMonth()) {
                    setMonth(other.getMonth());
                }
                if (other.hasDay()) {
                    setDay(other.getDay());
                }
                X(other.l());
                r0();
                return this;
            }

            public Builder mergeKlondike(GameSaveProto.GameState value) {
                i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    if ((bitField0 & 1) != 0) {
                        GameSaveProto.GameState current = this.klondike;
                        if (current != null && current != GameSaveProto.GameState.getDefaultInstance()) {
                            getKlondikeBuilder().mergeFrom(value);
                        } else {
                            this.klondike = value;
                        }
                    } else {
                        this.klondike = value;
                    }
                } else {
                    builder.f(value);
                }
                bitField0 |= 1;
                r0();
                return this;
            }

            @Override
            public final Builder X(r2 unknownFields) {
                return super.X(unknownFields);
            }

            public Builder setDailyChallenge(boolean value) {
                this.dailyChallenge = value;
                bitField0 |= 4;
                r0();
                return this;
            }

            public Builder setDay(int value) {
                this.day = value;
                bitField0 |= 32;
                r0();
                return this;
            }

            @Override
            public Builder b(d.c.c.q.g_2 field, Object value) {
                return super.b(field, value);
            }

            public Builder setKlondike(GameSaveProto.GameState value) {
                i2<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.klondike = value;
                } else {
                    builder.h(value);
                }
                bitField0 |= 1;
                r0();
                return this;
            }

            public Builder setMonth(int value) {
                this.month = value;
                bitField0 |= 16;
                r0();
                return this;
            }

            @Override
            public final Builder x0(r2 unknownFields) {
                return super.x0(unknownFields);
            }

            public Builder setWinningGame(boolean value) {
                this.winningGame = value;
                bitField0 |= 2;
                r0();
                return this;
            }

            public Builder setYear(int value) {
                this.year = value;
                bitField0 |= 8;
                r0();
                return this;
            }

            @Override
            public d.c.c.q.b_2 i() {
                return ProgressProto.fileDescriptor;
            }

            @Override
            protected d.c.c.i0.g_2 k0() {
                return ProgressProto.descriptorTable.d(Progress.class, Builder.class);
            }

            @Override
            public Builder f(d.c.c.q.g_2 field, Object value) {
                return super.f(field, value);
            }

            @Override
            public Progress build() {
                Progress result = d();
                if (!result.isInitialized()) {
                    throw d.c.c.a_2.a_3.Z(result);
                }
                return result;
            }

            @Override
            public Progress d() {
                Progress result = new Progress(this);
                if (bitField0 != 0) {
                    buildPartial0(result);
                }
                q0();
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
