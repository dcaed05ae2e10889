/*
 * Protocol buffer message Progress and its builder, holding a nested game state plus a
 * winning-game flag, a daily-challenge flag and a year, month and day. The outer class builds the
 * file descriptor once, with GameSaveProto's descriptor as a dependency, and builds a reflection
 * accessor table that message and builder share. A builder collects values and presence bits, and
 * buildPartial copies the set fields into a new Progress. PARSER and parseFrom fill a builder from
 * the wire format. Each scalar has its own presence bit, so an explicitly written false or 0
 * differs from an absent field in serialization, equals and hashCode.
 */
package com.prileren.klondike;

import com.google.protobuf.Message;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.MessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;

public final class ProgressProto {
    /**
     * Built once at class load from the embedded serialized schema; the dependency array supplies
     * GameSaveProto's descriptor so the nested GameState type can be resolved.
     */
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\016progress.proto\022\010klondike\032\017game_save.proto\"\212\001\n\010Progress\022%\n\010klondike\030\001 \001(\0132\023.klondike.GameState\022\024\n\014winning_game\030\002 \001(\010\022\027\n\017daily_challenge\030\003 \001(\010\022\014\n\004year\030\004 \001(\005\022\r\n\005month\030\005 \001(\005\022\013\n\003day\030\006 \001(\005B&\n\025com.prileren.klondikeB\rProgressProto"},
            new com.google.protobuf.Descriptors.FileDescriptor[]{GameSaveProto.getDescriptor()});
    /**
     * The first message type declared in the file; the accessor table and both descriptor getters
     * share it.
     */
    private static final com.google.protobuf.Descriptors.Descriptor progressDescriptor = getDescriptor().getMessageTypes().get(0);
    private static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable progressFieldAccessorTable;

    static {
        // Camel-case field names in field-number order; the reflection table finds the matching
        // get, set and has methods from these, so they must match the generated accessors.
        String[] fieldNames = {"Klondike", "WinningGame", "DailyChallenge", "Year", "Month", "Day"};
        progressFieldAccessorTable = new com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(progressDescriptor, fieldNames);
        // Calling the dependency's static getter makes sure GameSaveProto has finished its static
        // initialization.
        GameSaveProto.getDescriptor();
    }

    public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
        return ProgressProto.descriptor;
    }

    public static final class Progress extends com.google.protobuf.GeneratedMessageV3 implements MessageOrBuilder {
        /**
         * Shared empty message with no presence bits set; newBuilder starts from it, and toBuilder
         * skips copying when called on it.
         */
        private static final Progress DEFAULT_INSTANCE = new Progress();
        @Deprecated public static final Parser<Progress> PARSER = new com.google.protobuf.AbstractParser<Progress>() {
            // Parses into a fresh builder without a required-field check; on any failure the
            // thrown exception carries the fields read so far through buildPartial, and a plain
            // IOException is wrapped as InvalidProtocolBufferException.
            @Override
            public Progress parsePartialFrom(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws com.google.protobuf.InvalidProtocolBufferException {
                Builder builder = newBuilder();
                try {
                    builder.mergeFrom(input, extensionRegistry);
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(builder.buildPartial());
                } catch (UninitializedMessageException e) {
                    throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                } catch (IOException e) {
                    throw new com.google.protobuf.InvalidProtocolBufferException(e).setUnfinishedMessage(builder.buildPartial());
                }
                return builder.buildPartial();
            }
        };

        /**
         * Presence bits: 1 klondike, 2 winningGame, 4 dailyChallenge, 8 year, 16 month, 32 day.
         * Getters return the stored value whether or not the bit is set, so callers use the
         * matching has method to tell absence.
         */
        private int bitField0;
        private boolean dailyChallenge;
        private int day;
        private GameSaveProto.GameState klondike;
        /**
         * Cache for isInitialized: -1 not yet checked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized;
        private int month;
        private boolean winningGame;
        private int year;

        /**
         * Used for the default instance and by newInstance; every presence bit stays clear, so
         * every field reads as absent.
         */
        private Progress() {
            this.memoizedIsInitialized = -1;
            this.winningGame = false;
            this.dailyChallenge = false;
            this.year = 0;
            this.month = 0;
            this.day = 0;
        }

        /**
         * Called only from buildPartial, which then lets buildPartial0 copy the builder's set
         * fields over these defaults.
         */
        private Progress(com.google.protobuf.GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.winningGame = false;
            this.dailyChallenge = false;
            this.year = 0;
            this.month = 0;
            this.day = 0;
        }

        public static final com.google.protobuf.Descriptors.Descriptor descriptor() {
            return ProgressProto.progressDescriptor;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Parses the whole stream as one message with PARSER; failures come out as IOException.
         */
        public static Progress parseFrom(InputStream input) throws IOException {
            return com.google.protobuf.GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Progress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ProgressProto.progressFieldAccessorTable.ensureFieldAccessorsInitialized(Progress.class, Builder.class);
        }

        @Override
        protected Object newInstance(com.google.protobuf.GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new Progress();
        }

        /**
         * No field is required, so the first call caches 1 and every call returns true.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }
            this.memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            int memoized = this.memoizedSize;
            if (memoized != -1) {
                return memoized;
            }
            int fieldsSize;
            if ((this.bitField0 & 1) != 0) {
                fieldsSize = CodedOutputStream.computeMessageSize(1, getKlondike());
            } else {
                fieldsSize = 0;
            }
            if ((this.bitField0 & 2) != 0) {
                fieldsSize += CodedOutputStream.computeBoolSize(2, this.winningGame);
            }
            if ((this.bitField0 & 4) != 0) {
                fieldsSize += CodedOutputStream.computeBoolSize(3, this.dailyChallenge);
            }
            if ((this.bitField0 & 8) != 0) {
                fieldsSize += CodedOutputStream.computeInt32Size(4, this.year);
            }
            if ((this.bitField0 & 16) != 0) {
                fieldsSize += CodedOutputStream.computeInt32Size(5, this.month);
            }
            if ((this.bitField0 & 32) != 0) {
                // The day size is assigned here and fieldsSize is added to it next, so the total
                // still covers all six fields.
                size = CodedOutputStream.computeInt32Size(6, this.day);
            }
            size += fieldsSize;
            this.memoizedSize = size + getUnknownFields().getSerializedSize();
            return this.memoizedSize;
        }

        /**
         * Writes present fields in ascending field number, then the unknown fields; the byte count
         * has to agree with getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) != 0) {
                output.writeMessage(1, getKlondike());
            }
            if ((this.bitField0 & 2) != 0) {
                output.writeBool(2, this.winningGame);
            }
            if ((this.bitField0 & 4) != 0) {
                output.writeBool(3, this.dailyChallenge);
            }
            if ((this.bitField0 & 8) != 0) {
                output.writeInt32(4, this.year);
            }
            if ((this.bitField0 & 16) != 0) {
                output.writeInt32(5, this.month);
            }
            if ((this.bitField0 & 32) != 0) {
                output.writeInt32(6, this.day);
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * Equal when each field has the same presence and, where present, the same value, and the
         * unknown fields match; an object that is not a Progress goes to the superclass
         * comparison.
         */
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
            if ((!hasDay() || getDay() == other.getDay()) && getUnknownFields().equals(other.getUnknownFields())) {
                return true;
            }
            return false;
        }

        /**
         * A memoizedHashCode of 0 means not yet computed. Each present field mixes in its field
         * number and then its value, so a present false hashes differently from an absent field.
         */
        @Override
        public int hashCode() {
            int hash = this.memoizedHashCode;
            if (hash != 0) {
                return hash;
            }
            hash = 779 + descriptor().hashCode();
            if (hasKlondike()) {
                hash = (((hash * 37) + 1) * 53) + getKlondike().hashCode();
            }
            if (hasWinningGame()) {
                hash = (((hash * 37) + 2) * 53) + com.google.protobuf.Internal.hashBoolean(getWinningGame());
            }
            if (hasDailyChallenge()) {
                hash = (((hash * 37) + 3) * 53) + com.google.protobuf.Internal.hashBoolean(getDailyChallenge());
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
            hash = (hash * 29) + getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public boolean hasKlondike() {
            return (this.bitField0 & 1) != 0;
        }

        /**
         * Never returns null: an unset nested message reads as GameState's default instance, so
         * hasKlondike is the only way to tell that it is absent.
         */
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
        public Builder newBuilderForType() {
            return newBuilder();
        }

        @Override
        protected Builder newBuilderForType(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        @Override
        public Builder toBuilder() {
            // The default instance has nothing to copy, so a bare builder is returned without
            // merging.
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        @Override
        public Progress getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public Parser<Progress> getParserForType() {
            return PARSER;
        }

        public static final class Builder extends com.google.protobuf.GeneratedMessageV3.Builder<Builder> implements MessageOrBuilder {
            /**
             * Same presence-bit layout as the message: 1 klondike, 2 winningGame, 4
             * dailyChallenge, 8 year, 16 month, 32 day.
             */
            private int bitField0;
            private GameSaveProto.GameState klondike;
            /**
             * Created lazily by getKlondikeFieldBuilder; once it exists it owns the nested value
             * and the plain klondike field is null.
             */
            private SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> klondikeBuilder;
            private boolean winningGame;
            private boolean dailyChallenge;
            private int year;
            private int month;
            private int day;

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(com.google.protobuf.GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Copies only fields whose presence bit is set and ORs the same bits into the result.
             * For example, with year and day set, from is 8|32 = 40, and the result gets year, day
             * and presence bits 40.
             */
            private void buildPartial0(Progress result) {
                int from = this.bitField0;
                int to;
                if ((from & 1) != 0) {
                    SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                    // A field builder, when present, holds the current nested value, because
                    // getKlondikeFieldBuilder nulls the plain field when it takes over.
                    result.klondike = builder == null ? klondike : builder.build();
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

            private SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> getKlondikeFieldBuilder() {
                if (klondikeBuilder == null) {
                    // Seeded with the current value, or the default instance, and then the plain
                    // field is cleared so the two copies cannot disagree.
                    klondikeBuilder = new SingleFieldBuilderV3<>(getKlondike(), getParentForChildren(), isClean());
                    klondike = null;
                }
                return klondikeBuilder;
            }

            private void maybeForceBuilderInitialization() {
                // When the library flag is on, the nested builder is created up front instead of
                // on first use.
                if (com.google.protobuf.GeneratedMessageV3.alwaysUseFieldBuilders) {
                    getKlondikeFieldBuilder();
                }
            }

            @Override
            public Builder clone() {
                return super.clone();
            }

            @Override
            public Progress getDefaultInstanceForType() {
                return Progress.getDefaultInstance();
            }

            /**
             * Reads from the field builder when one exists, otherwise from the plain field, and
             * falls back to the default instance when nothing is set.
             */
            public GameSaveProto.GameState getKlondike() {
                SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    GameSaveProto.GameState value = this.klondike;
                    return value == null ? GameSaveProto.GameState.getDefaultInstance() : value;
                }
                return builder.getMessage();
            }

            /**
             * Marks the nested field present as soon as its builder is handed out, even if the
             * caller never changes it.
             */
            public GameSaveProto.GameState.Builder getKlondikeBuilder() {
                bitField0 |= 1;
                onChanged();
                return getKlondikeFieldBuilder().getBuilder();
            }

            /**
             * Reads tags until end of input (tag 0) or until parseUnknownField returns false. Each
             * tag is the field number shifted left by 3, plus the wire type: 10 is field 1,
             * length-delimited, and 16 to 48 are fields 2 to 6 as varints. A repeated scalar
             * overwrites the earlier value, a repeated nested message merges into it, and
             * unrecognized tags are kept as unknown fields.
             */
            @Override
            public Builder mergeFrom(CodedInputStream input, com.google.protobuf.ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                }
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                input.readMessage(getKlondikeFieldBuilder().getBuilder(), extensionRegistry);
                                bitField0 |= 1;
                                break;
                            case 16:
                                winningGame = input.readBool();
                                bitField0 |= 2;
                                break;
                            case 24:
                                dailyChallenge = input.readBool();
                                bitField0 |= 4;
                                break;
                            case 32:
                                year = input.readInt32();
                                bitField0 |= 8;
                                break;
                            case 40:
                                month = input.readInt32();
                                bitField0 |= 16;
                                break;
                            case 48:
                                day = input.readInt32();
                                bitField0 |= 32;
                                break;
                            default:
                                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                        }
                    }
                } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                    // If the parse error wraps a stream IOException, that IOException is rethrown.
                    throw e.unwrapIOException();
                } finally {
                    // Runs on failure as well, so fields merged before the error are still
                    // reported as a change.
                    onChanged();
                }
                return this;
            }

            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof Progress) {
                    return mergeFrom((Progress) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Progress other) {
                // Merging the default instance would change nothing, so the method returns early.
                if (other == Progress.getDefaultInstance()) {
                    return this;
                }
                // The nested message merges field by field, while each scalar is overwritten only
                // when it is present in other.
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
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            /**
             * Merges into an existing non-default value and otherwise just stores the given one;
             * in every branch the field ends up marked present.
             */
            public Builder mergeKlondike(GameSaveProto.GameState value) {
                SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    if ((bitField0 & 1) != 0) {
                        GameSaveProto.GameState current = this.klondike;
                        // A set but default or null value has nothing worth keeping, so it is
                        // replaced outright instead of merged.
                        if (current != null && current != GameSaveProto.GameState.getDefaultInstance()) {
                            getKlondikeBuilder().mergeFrom(value);
                        } else {
                            this.klondike = value;
                        }
                    } else {
                        this.klondike = value;
                    }
                } else {
                    builder.mergeFrom(value);
                }
                bitField0 |= 1;
                onChanged();
                return this;
            }

            @Override
            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }

            public Builder setDailyChallenge(boolean value) {
                this.dailyChallenge = value;
                bitField0 |= 4;
                onChanged();
                return this;
            }

            public Builder setDay(int value) {
                this.day = value;
                bitField0 |= 32;
                onChanged();
                return this;
            }

            @Override
            public Builder setField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder setKlondike(GameSaveProto.GameState value) {
                SingleFieldBuilderV3<GameSaveProto.GameState, GameSaveProto.GameState.Builder, ?> builder = this.klondikeBuilder;
                if (builder == null) {
                    // Null is checked here only when no field builder exists; otherwise the value
                    // goes to setMessage.
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    this.klondike = value;
                } else {
                    builder.setMessage(value);
                }
                bitField0 |= 1;
                onChanged();
                return this;
            }

            public Builder setMonth(int value) {
                this.month = value;
                bitField0 |= 16;
                onChanged();
                return this;
            }

            @Override
            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public Builder setWinningGame(boolean value) {
                this.winningGame = value;
                bitField0 |= 2;
                onChanged();
                return this;
            }

            public Builder setYear(int value) {
                this.year = value;
                bitField0 |= 8;
                onChanged();
                return this;
            }

            @Override
            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return ProgressProto.progressDescriptor;
            }

            @Override
            protected com.google.protobuf.GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ProgressProto.progressFieldAccessorTable.ensureFieldAccessorsInitialized(Progress.class, Builder.class);
            }

            @Override
            public Builder addRepeatedField(com.google.protobuf.Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            @Override
            public Progress build() {
                // Because isInitialized is always true for Progress, this returns the same result
                // as buildPartial.
                Progress result = buildPartial();
                if (!result.isInitialized()) {
                    throw com.google.protobuf.AbstractMessage.Builder.newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public Progress buildPartial() {
                // When no presence bit is set, buildPartial0 is skipped and the result keeps every
                // field absent.
                Progress result = new Progress(this);
                if (bitField0 != 0) {
                    buildPartial0(result);
                }
                onBuilt();
                return result;
            }

            @Override
            public final boolean isInitialized() {
                return true;
            }
        }
    }
}
