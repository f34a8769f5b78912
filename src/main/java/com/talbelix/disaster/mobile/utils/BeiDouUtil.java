/*
 * Builds and checks BeiDou short messages for disaster reports. getReportDisasterRule gives an
 * ordered map of field widths. encodingShortMsg left-pads each report value with zeros to its
 * width and joins the values into one digit string. bdShortMessageCode wraps a string with a BD
 * prefix and a one-digit XOR check. decimalToBcd and bcdToDecimal convert between decimal digits
 * and 4-bit 8421 BCD text, one digit per four characters, and print each step to standard output.
 */
package com.talbelix.disaster.mobile.utils;

import android.support.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class BeiDouUtil {
    private final String TAG="BeiDouUtil";
    public final static String TALBELIX_BD_BUSINESS_NUM_TRACK="1";
    public final static String TALBELIX_BD_BUSINESS_NUM_DISSATER="6";

    /**
     * 上报灾情使用的编码规则
     * @return
     */
    public static LinkedHashMap<String,Integer> getReportDisasterRule(){
        //定义map来按顺序存储每个字段的编码规则，以字段名为键，以编码位数为值
        LinkedHashMap<String,Integer> rulesMap=new LinkedHashMap<>();

        // Insertion order is the field order of the encoded message, and encodingShortMsg depends
        // on it. The widths add up to 67 digits for a report whose values all fit.
        rulesMap.put("time",13);
        rulesMap.put("et_disaster_pop",4);

        rulesMap.put("et_disaster_over_pop",3);

        rulesMap.put("et_disaster_shizong_pop",3);

        //失联被困人口
        rulesMap.put("et_disaster_kun_pop",4);

        //紧急转移安置人口
        rulesMap.put("et_disaster_zhuanyi_pop",4);

        //房屋损坏
        rulesMap.put("et_disaster_hous_num",3);

        //房屋严重损坏
        rulesMap.put("et_disaster_yanzhong_num",3);

        //房屋一般损坏
        rulesMap.put("disaster_yiban_num",1);

        //农作物受灾
        rulesMap.put("et_disaster_nongzuowu",3);

        rulesMap.put("et_disaster_sunshi",4);

        //经度10  纬度10
        rulesMap.put("longitude",10);
        rulesMap.put("latitude",10);

        rulesMap.put("disasterIdCode",2);

        return rulesMap;
    }

    /**
     * 编码短消息
     * @param rulesMap 编码规则
     * @param beanMap 需要编码的JavaBean的本身map
     * @return 编码后的字符串
     */
    public static String encodingShortMsg(LinkedHashMap<String,Integer> rulesMap,LinkedHashMap<String,Object> beanMap){
        StringBuffer bcdSbf=new StringBuffer();

        Iterator<Map.Entry<String, Object>> dataEntries = beanMap.entrySet().iterator();
        // One rules iterator is shared by every data entry and never restarted, so beanMap must
        // list its keys in the same order as rulesMap. Rules passed over while searching are used
        // up and cannot match later fields. Once the iterator runs out, the remaining values are
        // appended unpadded.
        Iterator<Map.Entry<String, Integer>> rulesEntries =rulesMap.entrySet().iterator();

        while (dataEntries.hasNext()){
            Map.Entry<String, Object> dataEntry = dataEntries.next();
            String codeName = String.valueOf(dataEntry.getKey());
            // A null value becomes the text null and is padded like any other string.
            String val = String.valueOf(dataEntry.getValue());

            while (rulesEntries.hasNext()){
                Map.Entry<String, Integer> ruleEntry = rulesEntries.next();
                String keyName = String.valueOf(ruleEntry.getKey());
                Integer charCount = ruleEntry.getValue();

                if(keyName.equals(codeName)){
                    int valCharCount=val.length();
                    //还需要补的字符个数
                    int byteIndex=charCount-valCharCount;
                    if(byteIndex>0){
                        //补0
                        for(int i=0;i<byteIndex;i++ ){
                            val="0"+val;
                        }
                    }
                    break;
                }
            }
            bcdSbf.append(val);
        }
        return bcdSbf.toString();
    }
    /**
     * BCD码转成十进制编码
     * @param bytesStr  BCD码用字符串表示
     * @return  十进制字符
     */
    public static String bcdToDecimal(String bytesStr){
        String bcdSbf=bytesStr;
        StringBuffer decimalSbf=new StringBuffer();
        // Each pass reads four characters as the 8, 4, 2 and 1 bits of one digit, so the input
        // length must be a multiple of four; otherwise charAt throws on the last short group.
        // Example: 00100101 gives 2 then 5, so 25. A group above 1001, such as 1111, appends 15 as
        // two characters.
        while(bcdSbf.length()>0){
            int c8=Integer.parseInt(String.valueOf(bcdSbf.charAt(0)));
            int c4=Integer.parseInt(String.valueOf(bcdSbf.charAt(1)));
            int c2=Integer.parseInt(String.valueOf(bcdSbf.charAt(2)));
            int c1=Integer.parseInt(String.valueOf(bcdSbf.charAt(3)));

            int bcdnum=c8*8+c4*4+c2*2+c1*1;
            System.out.println("BCD编码="+bcdSbf.substring(0,4)+"，转换一位十进制数="+bcdnum);
            decimalSbf.append(bcdnum);

            bcdSbf=bcdSbf.substring(4);
        }
        System.out.println(bytesStr+" 8421BCD编码 转十进制 "+decimalSbf.toString());
        return decimalSbf.toString();
    }

    /**
     * 十进制转8421BCD编码
     * @param decimalStr 十进制的字符串
     * @return BCD编码的字符串
     */
    public static String decimalToBcd(String decimalStr){
        char[] cArray = decimalStr.toCharArray();
        StringBuffer bcdSbf=new StringBuffer();

        //解析每一个十进制数，转换成BCD编码
        for(int i=0;i<cArray.length;i++){
            char charObj=cArray[i];
            String bcdStr=decimalToBcdStr(charObj);
            System.out.println("十进制数="+charObj+",转换的BCD编码="+bcdStr);

            bcdSbf.append(bcdStr);
        }
        System.out.println(decimalStr+" 十进制转8421BCD编码 "+bcdSbf);
        return bcdSbf.toString();
    }

    /**
     * 单个十进制数字字符转4位BCD编码，非数字字符返回空串
     * @param charObj
     * @return
     */
    private static String decimalToBcdStr(char charObj){
        String bcdStr="";
        switch (charObj){
            case '0':
                bcdStr="0000";
                break;
            case '1':
                bcdStr="0001";
                break;
            case '2':
                bcdStr="0010";
                break;
            case '3':
                bcdStr="0011";
                break;
            case '4':
                bcdStr="0100";
                break;
            case '5':
                bcdStr="0101";
                break;
            case '6':
                bcdStr="0110";
                break;
            case '7':
                bcdStr="0111";
                break;
            case '8':
                bcdStr="1000";
                break;
            case '9':
                bcdStr="1001";
                break;
            default:break;
        }
        return bcdStr;
    }

    /**
     * 校验码
     * @param s
     * @return
     */
    public static int checkNum(String s) {
        int sum=0;
        for(char c:s.toCharArray()){
            // XOR of all the character codes, reduced to its last decimal digit. Example: 12 gives
            // 49 XOR 50 = 3, so the result is 3. An empty string gives 0.
            sum^=c;
        }
        return sum%10;
    }

    @Nullable
    public static String bdShortMessageCode(String s) {
        // With the check digit from checkNum, 12 becomes BD123.
        return "BD" + s + BeiDouUtil.checkNum(s);
    }
}
