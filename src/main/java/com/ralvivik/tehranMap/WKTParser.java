/*
 * Parses WKT LINESTRING and MULTILINESTRING text into lists of PointF. Callers test the type with
 * isLineString or isMultilineString, then call the matching parse method. That method strips the
 * keyword and hands the parenthesised rest to parseLine or parseMultiline. The keyword must be
 * followed directly by '(' and the text must end at the closing ')', because the parsers cut off
 * the first and last character.
 */
package com.ralvivik.tehranMap;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class WKTParser {
    String integerPattern = "\\d+";
    String doublePattern = integerPattern + "(?:.(?:" + integerPattern + ")?)?";
    String pointPattern = doublePattern + " " + doublePattern;
    String linePattern = "\\(" + pointPattern + "(?:," + pointPattern + ")*\\)";
    String multiLinePattern = "\\(" + linePattern+ "(," + linePattern + ")*\\)";

    String multiline = "MULTILINESTRING((10 10, 20 20, 10 40)," +
            "(40 40, 30 10))";

    String linestr = "LINESTRING(30 10, 10 30, 40 40)";


    String LINESTRING = "LINESTRING";
    String MULTILINESTRING = "MULTILINESTRING";


    public boolean isMultilineString(String str) {
        return str.startsWith(MULTILINESTRING);
    }
    /**
     * MULTILINESTRING does not start with LINESTRING, so the two checks never both succeed.
     */
    public boolean isLineString(String str) {
        return str.startsWith(LINESTRING);
    }

    public ArrayList<PointF> parseLineString(String str){
        return parseLine(str.substring(LINESTRING.length(), str.length()));
    }

    public ArrayList<ArrayList<PointF>> parseMultilineString(String str) {
       return parseMultiline(str.substring(MULTILINESTRING.length(), str.length()));
    }

    /**
     * Example: "(30 10, 10 30, 40 40)" splits into "30 10", " 10 30" and " 40 40"; StringTokenizer
     * skips the leading space, giving three points. A pair that fails to parse, such as the lone
     * empty token from "()", is logged and skipped, so the list may be shorter than the input or
     * empty.
     */
    public ArrayList<PointF> parseLine(String str){
        ArrayList<PointF> points = new ArrayList<PointF>();

        // drop the surrounding parentheses, then split into "x y" pairs
        String[] list = (str.substring(1, str.length()-1)).split(",");

        for(String token: list){
            try{
                StringTokenizer st = new StringTokenizer(token, " ");
                float x = Float.valueOf(st.nextToken());
                float y = Float.valueOf(st.nextToken());
                points.add(new PointF(x,y));
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
        return points;
    }


    /**
     * Skips the outer parentheses and collects each inner '(' to ')' group, ignoring the commas
     * between groups. For example, "((10 10, 20 20),(40 40, 30 10))" yields two lines of two
     * points each.
     */
    public ArrayList<ArrayList<PointF>> parseMultiline(String str) {
        ArrayList<ArrayList<PointF>> lines = new ArrayList<ArrayList<PointF>>();
        // true while reading characters inside an inner line's parentheses
        boolean flag = false;
        StringBuilder line = new StringBuilder("");
        for(int i = 1; i < str.length() - 1; i++ ){
            if (str.charAt(i) == '('){
                line.append('(');
                flag = true;
            } else if (str.charAt(i) == ')'){
                flag = false;
                line.append(')');
                lines.add(parseLine(line.toString()));
                line = new StringBuilder("");
            } else if (flag){
                line.append(str.charAt(i));
            }
        }
        return lines;
    }



}
