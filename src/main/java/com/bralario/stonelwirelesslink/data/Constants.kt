/*
 * Holds the fixed values the app shares: Bluetooth characteristic UUIDs, device type and family
 * numbers, model identifier strings, byte and bit positions inside device parameter, config and
 * process data blocks, bit masks for status, diagnostic, protocol and error words, and app-wide
 * limits and navigation routes. Every value is a compile-time constant nested in objects, so
 * callers reach them as, for example, Constants.Device.Characteristic.UUID_SERVICE. There is no
 * state and no call order. Many masks repeat the same value in different groups, so a mask only
 * has meaning against the word it was defined for.
 */
package com.bralario.stonelwirelesslink.data

object Constants {
    object Device {
        object Type {
            /**
             * All Type values here are below 50, the gap between Family values, so a family base
             * plus a type offset stays inside that family's band of 50 numbers (for example 50 +
             * 13 = 63).
             */
            const val EXPED_DEVICETYPE_OFFSET = 8
            const val EXPED_DEVICETYPE_FDBK_OFFSET = 9
            const val SST_DEVICETYPE_OFFSET = 35
            const val SST3WIRE_SST_DEVICETYPE_OFFSET = 10
            const val ASI_STD_DEVICETYPE_OFFSET = 1
            const val ASI_EXT_DEVICETYPE_OFFSET = 2
            const val DN_DEVICETYPE_OFFSET = 3
            const val ASI_5_DEVICETYPE_OFFSET = 12
            const val IO_LINK_DEVICETYPE_OFFSET = 13
        }

        object Identifier {
            /**
             * AN is a prefix of ANX, so any prefix or substring match must test ANX before AN or
             * every ANX model would match AN.
             */
            const val AXIOM_AN = "AN"
            const val AXIOM_ANX = "ANX"
            const val AXIOM_AX = "AX"
            const val AXIOM_AMI = "AMI"
            const val ECLIPSE_EC = "EC"
            const val PRISM_PI = "PI"
            /**
             * Unlike the others, this identifier starts with a hyphen, so it matches only where
             * the hyphen is present.
             */
            const val ISP_BL = "-BL"
            const val ISP_SV = "SV"
        }

        object Family {
            /**
             * Bases are spaced 50 apart: 0, 50, 100, 150.
             */
            const val AXIOM_DEVICETYPE_OFFSET = 0
            const val PRISM_DEVICETYPE_OFFSET = 50
            const val ITT_GATOR_DEVICETYPE_OFFSET = 100
            const val ECLIPSE_DEVICETYPE_OFFSET = 150
        }

        object Characteristic {
            /**
             * These UUIDs share one suffix and differ only in the first group; the hex letters are
             * lower case for some and upper case for others, so compare them through
             * java.util.UUID.fromString or ignoring case, never by plain string equality.
             */
            const val UUID_VALVE_TAG = "00000002-5ecb-11e2-8ee5-1040f3918a5a"
            const val UUID_WINK_CHAR = "0000000C-5ecb-11e2-8ee5-1040f3918a5a"
            const val UUID_STATUS_CHAR = "0000000D-5ecb-11e2-8ee5-1040f3918a5a"

            const val UUID_SERVICE = "00000001-5ecb-11e2-8ee5-1040f3918a5a"
            const val UUID_MODEL_NUMBER = "00000004-5ecb-11e2-8ee5-1040f3918a5a"
            const val UUID_SERIAL_NUMBER = "00000003-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_DATE_CODE = "00000005-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_ADDRESS = "00000006-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_CONFIG = "00000007-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_SET_OUT_1 = "00000008-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_SET_OUT_2 = "00000009-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_SET_OPEN = "0000000A-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_SET_CLOSED = "0000000B-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_TEMP = "0000000E-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_DEV_TYPE = "0000000F-5ECB-11E2-8EE5-1040F3918A5A"

            /**
             * Kotlin flags every use of this constant as deprecated.
             */
            @Deprecated("Legacy, not used by current app or module (Beta units only)")
            const val UUID_USER_AUTH = "00000010-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_MANU_AUTH = "00000011-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_VALVE_DESCRIPTION = "00000012-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_ADDITIONAL_INFO = "00000013-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_CYCLE_COUNT = "00000014-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_TEMP_OFFSET = "00000015-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_SET_RESET_SLAVE = "00000016-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_READ_ONLY_ANALOG_VAL = "00000017-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_MODULE_INFO = "00000018-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_STROKE_TIME = "00000019-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_DISCONNECT = "0000001A-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_EXPEDITOR_CALIBRATE = "0000001B-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_EXPEDITOR_POSITION_SET = "0000001C-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_DEVICE_DESIGNATOR = "0000001D-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_PROTOCOL_PARAMS = "0000001E-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_CONTROLLER_ID = "0000001F-5ECB-11E2-8EE5-1040F3918A5A"
            const val UUID_DEVICE_ID = "00000020-5ECB-11E2-8EE5-1040F3918A5A"
        }
        object Parameter {
            object ASI5 {
                /**
                 * Byte offsets into the parameter block; LSB/MSB pairs mark the low and high byte
                 * of a 16-bit value.
                 */
                const val PARAM_ASI5_INPUT_INVERT_LSB_LOC = 0
                const val PARAM_ASI5_INPUT_INVERT_MSB_LOC = 1
                const val PARAM_ASI5_INPUT_FILTER_LOC = 2
                const val PARAM_ASI5_INPUT_PULSE_EXPANSION_LOC = 3
                const val PARAM_ASI5_OUTPUT_INVERT_LSB_LOC = 4
                const val PARAM_ASI5_OUTPUT_INVERT_MSB_LOC = 5
                const val PARAM_ASI5_OUTPUT_SUB_MODE_LSB_LOC = 6
                const val PARAM_ASI5_OUTPUT_SUB_MODE_MSB_LOC = 7
                const val PARAM_ASI5_OUTPUT_SUB_VALU_LSB_LOC = 8
                const val PARAM_ASI5_OUTPUT_SUB_VALU_MSB_LOC = 9
                /**
                 * The cycle count threshold starts at 10 and the next field starts at 14, so it
                 * can span bytes 10 to 13.
                 */
                const val PARAM_ASI5_CYCLE_CNT_THRESH_LSB_LOC = 10
                /**
                 * Stroke times take two bytes each and sit in the order C2O max 14, C2O min 16,
                 * O2C max 18, O2C min 20, not in the order written here.
                 */
                const val PARAM_ASI5_O2C_MAX_STROKE_TIME_LSB_LOC = 18
                const val PARAM_ASI5_O2C_MIN_STROKE_TIME_LSB_LOC = 20
                const val PARAM_ASI5_C2O_MAX_STROKE_TIME_LSB_LOC = 14
                const val PARAM_ASI5_C2O_MIN_STROKE_TIME_LSB_LOC = 16
                /**
                 * Single-byte percentages at 22 and 23, and a bit field of alarm enables at 24.
                 */
                const val PARAM_ASI5_BEYOND_OPEN_PER_LOC = 22
                const val PARAM_ASI5_BEYOND_CLOSED_PER_LOC = 23
                const val PARAM_ASI5_OTHER_ALARMS_EN_LOC = 24

                /**
                 * Bit numbers inside the byte at PARAM_ASI5_OTHER_ALARMS_EN_LOC; for example, max
                 * temp is 1 shl 2 = 0x04.
                 */
                const val PARAM_ASI5_OTHER_EN_FAIL2REACH_CLOSED_BIT_POS = 0
                const val PARAM_ASI5_OTHER_EN_FAIL2REACH_OPEN_BIT_POS = 1
                const val PARAM_ASI5_OTHER_EN_MAX_TEMP_BIT_POS = 2
                const val PARAM_ASI5_OTHER_EN_MIN_TEMP_BIT_POS = 3
                const val PARAM_ASI5_OTHER_EN_OUT1_FORCED_BIT_POS = 4
                const val PARAM_ASI5_OTHER_EN_OUT2_FORCED_BIT_POS = 5

                /**
                 * A beyond value is either 0 (disabled) or from 4 to 10.
                 */
                const val PARAM_ASI5_DISABLED_VAL = 0
                const val PARAM_ASI5_BEYOND_MIN_VAL = 4
                const val PARAM_ASI5_BEYOND_MAX_VAL = 10
                /**
                 * 60000 fits in the two-byte stroke time fields, whose unsigned maximum is 65535.
                 */
                const val PARAM_ASI5_STROKE_ALARM_MAX_VAL = 60000
            }

            object IOL {
                /**
                 * Same layout as ASI5 except byte 3, which holds a failsafe enable, and byte 2,
                 * which has no constant here; only the LSB offsets of the two-byte fields are
                 * named.
                 */
                const val PARAM_IOL_INPUT_INVERT_LSB_LOC = 0
                const val PARAM_IOL_INPUT_INVERT_MSB_LOC = 1
                const val PARAM_IOL_OUTPUT_FAILSAFE_EN_LOC = 3
                const val PARAM_IOL_OUTPUT_INVERT_LSB_LOC = 4
                const val PARAM_IOL_OUTPUT_SUB_MODE_LSB_LOC = 6
                const val PARAM_IOL_OUTPUT_SUB_VALU_LSB_LOC = 8
                const val PARAM_IOL_CYCLE_CNT_THRESH_LSB_LOC = 10
                const val PARAM_IOL_O2C_MAX_STROKE_TIME_LSB_LOC = 18
                const val PARAM_IOL_O2C_MIN_STROKE_TIME_LSB_LOC = 20
                const val PARAM_IOL_C2O_MAX_STROKE_TIME_LSB_LOC = 14
                const val PARAM_IOL_C2O_MIN_STROKE_TIME_LSB_LOC = 16
                const val PARAM_IOL_BEYOND_OPEN_PER_LOC = 22
                const val PARAM_IOL_BEYOND_CLOSED_PER_LOC = 23
                const val PARAM_IOL_OTHER_ALARMS_EN_LOC = 24
            }
        }
        object Config {
            /**
             * The profile ID takes three bytes, 0 to 2, so priority follows at 3.
             */
            const val CONFIG_ASI5_PROFILE_ID_LSB_LOC = 0
            const val CONFIG_ASI5_PROFILE_ID_LEN = 3
            const val CONFIG_ASI5_PRIORITY_LOC = 3
            const val CONFIG_ASI5_PDWDOG_LOC = 4
            /**
             * The watchdog byte is either 0 (disabled) or from 10 to 255.
             */
            const val CONFIG_ASI5_PDWDOG_MIN_VAL = 10
            const val CONFIG_ASI5_PDWDOG_MAX_VAL = 255
            const val CONFIG_ASI5_PDWDOG_DISABLED_VAL = 0
            const val CONFIG_ASI5_ESG_LOC = 5
            /**
             * ESG ranges from 0 to 127.
             */
            const val CONFIG_ASI5_ESG_MIN_VAL = 0
            const val CONFIG_ASI5_ESG_MAX_VAL = 127
            /**
             * Maximum text lengths, in characters, for the designator and the tag.
             */
            const val ASI5_DEVICE_DESIG_MAX_LEN = 31
            const val IO_LINK_TAG_MAX_LEN = 31
        }
        object Mapping {
            object ASI5 {
                /**
                 * Bit numbers in the process data input and output words.
                 */
                const val PDIN_ASI5_CLOSED_POS = 0
                const val PDIN_ASI5_OPEN_POS = 1
                const val PDIN_ASI5_AUX1_POS = 2
                const val PDIN_ASI5_AUX2_POS = 3

                const val PDOUT_ASI5_OUT1_POS = 0
                const val PDOUT_ASI5_OUT2_POS = 1
                /**
                 * Both constants are 7, so either gives the mask 1 shl 7 = 0x80.
                 */
                const val PDOUT_ASI5_BLE_UNLOCK_POS = 7
                const val PDOUT_ASI5_BLE_DISABLE_MSB_POS = 7
            }

            object IOL {
                const val PDIN_IOL_CLOSED_POS = 0
                const val PDIN_IOL_OPEN_POS = 1
                const val PDOUT_IOL_OUT1_POS = 0
                const val PDOUT_IOL_OUT2_POS = 1
                /**
                 * The disable bit 6 gives mask 0x40 and the unlock bit 7 gives 0x80.
                 */
                const val PDOUT_IOL_BLE_DISABLE_POS = 6
                const val PDOUT_IOL_BLE_UNLOCK_POS = 7
            }
        }
    }

    object Flag {
        object Status {
            /**
             * READOPEN_FLAG and READOUT1_FLAG both equal 0x0001, so each group of masks must be
             * tested only against its own status word.
             */
            const val READOPEN_FLAG = 0x0001
            const val READCLOSED_FLAG = 0x0002

            const val READOUT1_FLAG = 0x0001
            const val READOUT2_FLAG = 0x0002
            const val AUXIN1_FLAG = 0x0004
            const val AUXIN2_FLAG = 0x0008

            const val GEN_ERROR_FLAG = 0x0001
            const val OVERRIDE_FLAG = 0x0002
            const val WINK_FLAG = 0x0004
            const val PROTOCOL_ERR_FLAG = 0x0008
            const val NONCRITICAL_UNLOCKED_FLAG = 0x0020
            /**
             * 0x8000 is already an Int literal, so this is 32768, a positive value.
             */
            const val SPI_ERROR_FLAG = 0x8000.toInt()

            /**
             * Aliases that share the bits of OVERRIDE, GEN_ERROR and WINK.
             */
            const val SENSOR_FAULT_FLAG = OVERRIDE_FLAG
            const val OUTPUT_SHORT_FLAG = GEN_ERROR_FLAG
            const val NO_MAGNET_FLAG = WINK_FLAG

            /**
             * The output override flags sit in the upper byte, at 0x0100 and 0x0200.
             */
            const val OUT1_OVR_FLAG = 0x0100
            const val OUT2_OVR_FLAG = 0x0200
        }

        object Diagnostic {
            /**
             * One bit per alarm, bits 0 to 11, so alarms combine by OR; C2O max and min together
             * give 0x0006.
             */
            const val DIAG_CYCLE_CNT_ALARM = 0x0001
            const val DIAG_C2O_MAX_STROKE_TIME_ALARM = 0x0002
            const val DIAG_C2O_MIN_STROKE_TIME_ALARM = 0x0004
            const val DIAG_O2C_MAX_STROKE_TIME_ALARM = 0x0008
            const val DIAG_O2C_MIN_STROKE_TIME_ALARM = 0x0010
            const val DIAG_MAX_TEMP_ALARM = 0x0020
            const val DIAG_MIN_TEMP_ALARM = 0x0040
            const val DIAG_BEYOND_CLOSED_ALARM = 0x0080
            const val DIAG_FAIL2REACH_CLOSED_ALARM = 0x0100
            const val DIAG_BEYOND_OPEN_ALARM = 0x0200
            const val DIAG_FAIL2REACH_OPEN_ALARM = 0x0400

            const val DIAG_LOW_MAG_FIELD = 0x0800
        }

        object Protocol {
            object ASI5 {
                /**
                 * These host flags use all 16 bits, with the top bit for NO_HOST.
                 */
                const val ASI5_HOST_CFG_OK = 0x0001
                const val ASI5_HOST_NODE_0_FOUND = 0x0002
                const val ASI5_HOST_AA_ASSIGN = 0x0004
                const val ASI5_HOST_AA_AVAIL = 0x0008
                const val ASI5_HOST_CONFIG_MODE = 0x0010
                const val ASI5_HOST_NET_ASI3_COEXIST = 0x0020
                const val ASI5_HOST_NET_NORM_OP = 0x0040
                const val ASI5_HOST_NET_VOLT_LOW = 0x0080
                const val ASI5_HOST_NET_OFFLINE = 0x0100

                const val ASI5_HOST_NODE_W_WARNING = 0x0200
                const val ASI5_HOST_NODE_W_CRITICAL = 0x0400
                const val ASI5_HOST_NODE_W_DEFECT = 0x0800

                const val ASI5_HOST_PARAMS_INCONSISTENT = 0x1000
                const val ASI5_HOST_PARAMS_SERV_ACTIVE = 0x2000
                const val ASI5_HOST_PARAMS_FROZEN = 0x4000
                const val ASI5_HOST_NO_HOST = 0x8000.toInt()
            }
        }

        object ErrorStatus {
            /**
             * Flags for several device types start at 0x0100 and overlap (EXP_TEACHING,
             * SST_OPEN_NO_LOAD, ASI_NO_DATA_EXCHANGE, DN_MAJ_FAULT and ASI5_NO_DATA_EXCHANGE are
             * all 0x0100), so the device type decides which name applies.
             */
            const val EXP_TEACHING_FLAG = 0x0100
            const val EXP_NEEDS_TEACH_FLAG = 0x0200
            const val EXP_INPUT_ERR_FLAG = 0x0400

            const val SST_OPEN_NO_LOAD_FLAG = 0x0100
            const val SST_CLOSED_NO_LOAD_FLAG = 0x0200
            const val SST_THERMAL_ERROR_FLAG = 0x0400
            const val SST_LOW_SUP_VOLT_FLAG = 0x0800
            const val ASI_NO_DATA_EXCHANGE_FLAG = 0x0100

            const val DN_MAJ_FAULT_FLAG = 0x0100
            const val DN_MIN_FAULT_FLAG = 0x0200
            const val DN_TIMEOUT_FLAG = 0x0400
            const val DN_PENDING_FLAG = 0x0800
            const val DN_DUPL_MAC_FLAG = 0x4000
            const val DN_BUS_OFF_FLAG = 0x8000.toInt()

            const val ASI5_NO_DATA_EXCHANGE_FLAG = 0x0100
            const val ASI5_CORRUPT_ASIC_FLAG = 0x0200
            const val ASI5_ENERGY_SAVING_ACTIVE_FLAG = 0x0400
            const val ASI5_CONFIG_CHANGE_PEND_FLAG = 0x0800
            const val ASI5_CONFIG_CHANGE_FAILED_FLAG = 0x1000

            /**
             * Shares the ASI5 bit 0x1000.
             */
            const val IOL_CONFIG_CHANGE_FAILED_FLAG = ASI5_CONFIG_CHANGE_FAILED_FLAG
        }
    }

    object Error {
        /**
         * Zero means no error bits are set; each error below is a distinct bit, so results can be
         * ORed, for example locked plus address gives 0x0005.
         */
        const val PASTE_OK = 0

        /**
         * The highest bit, kept apart from the specific errors in the low bits.
         */
        const val ERR_PASTE_UNKNOWN = 0x8000
        const val ERR_PASTE_LOCKED = 0x0001
        const val ERR_PASTE_NONCRIT_LOCKED = 0x0002
        const val ERR_PASTE_ADDRESS = 0x0004
        const val ERR_PASTE_BAUD = 0x0008
        const val ERR_PASTE_PROTOCOL_CFG = 0x0010
        const val ERR_PASTE_PLATFORM_CFG = 0x0020
        const val ERR_PASTE_ADV_CFG_FAILED = 0x0040
        const val ERR_PASTE_DESIG = 0x0080
        const val ERR_PASTE_PARAM_LOCKED = 0x0100
        const val ERR_PASTE_PARAM_FAILED = 0x0200
        const val ERR_PASTE_ADV_CFG_LOCKED = 0x0400
    }

    object General {
        const val COMPANY_ID = 0x0281
        /**
         * The standard Bluetooth Client Characteristic Configuration Descriptor UUID (0x2902 on
         * the base UUID), which a client writes to turn notifications or indications on or off.
         */
        const val CCCD = "00002902-0000-1000-8000-00805f9b34fb"
        /**
         * The number of RSSI samples averaged per device.
         */
        const val DEVICE_RSSI_MOVING_AVERAGE_SIZE = 8
        const val MAX_CONCURRENT_GATT_CONNECTIONS = 7
        /**
         * Declared as a Long, like the retry delay below.
         */
        const val SCAN_PERIOD = 15000L
        const val IMPORT_FILE_DISPLAY_NAME = "CSVImport.csv"
        const val GOOGLE_DRIVE_API_APP_NAME = "Drive API Sandbox"
        const val GATT_FAILURE_RETRY_DELAY: Long = 1000L
    }

    object Navigation {
        /**
         * Route strings must stay distinct, since each one names one screen destination.
         */
        const val ROUTE_HOME = "HOME"
        const val ROUTE_OPERATING_INFORMATION = "OPERATING_INFORMATION"
        const val ROUTE_DIAGNOSTIC_DATA = "DIAGNOSTIC_DATA"
        const val ROUTE_ADVANCED_CONFIGURATION = "ADVANCED_CONFIGURATION"
        const val ROUTE_MORE_INFORMATION = "MORE_INFORMATION"
    }
}
