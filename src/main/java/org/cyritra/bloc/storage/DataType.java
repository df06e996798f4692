package org.cyritra.bloc.storage;

/**
 *　@Title:　全局数据存储上数据类型
 * 
 */
public enum DataType {
    STRING(0), // String类型
    BOOLEAN(1),// boolean类型
    INT(2),    // int 类型
    /**
     * Code 3 marks date values; codes are stored in data_type, so they must never be renumbered.
     */
    DATA(3),   // date 类型
    LONG(4),   // long 类型
    FLOAT(5);  // float 类型

    private final int code;

    private DataType(int code) {
        this.code = code;
    }

    /**
     * Unknown codes fall back to STRING, so a row with a bad data_type reads as a string entry.
     */
    public static DataType fromCode(int code){
        for(DataType item: DataType.values()){
            if(item.code == code){
                return item;
            }
        }
        return STRING;
    }

    public int getCode() {
        return this.code;
    }

}
