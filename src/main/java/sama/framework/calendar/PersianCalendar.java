package sama.framework.calendar;

public class PersianCalendar {

    /**
     * return first day of given month in given year as integer
     * @return the digits of the result represent week of day
     */
    public static int getFirstDayOfMonth(int year, int month){
        return getWeekDay(new Date(year ,month, 1));
    }

    /**
     * return number of days in given month in given year
     * @return number of days in the month
     */
    public static int getMonthDaysNum(int year ,int month){
        // Months 1 to 11 come from the fixed table, and only month 12 depends on leap years.
        if(month < 12)
            return (DateUtils.jDaysInMonth[month-1]);
        else
            return isLeapYear(year) ? 30 : 29;
    }
    /**
     * return today date
     */
    public static Date getToday(){
        Date gdate=GregorianDate.getToday();
        Date jdate= DateUtils.gregorian2Jalali(gdate);
        if (DateUtils.limitOneYear)
            correctDate(jdate);
        return (jdate);      
    }

    /**
     * return the week day number for given date
     * @param date
     * @return the digits of the result represent week of day
     */
    public static int getWeekDay(Date date) {
        Date gdate=GregorianDate.getToday();
        Date base_date = DateUtils.gregorian2Jalali(gdate);
        int base_wd = GregorianDate.getTodayWeekDay();
        int diff=minus(date,base_date);
        // The remainder is given the sign of the date's direction from today, and a negative
        // result is moved into 0..6 below.
        int wd=(diff%7*date.compareTo(base_date)+base_wd)%7;
        if(wd<0)
            wd+=7;
        return wd;
    }

    /**
     * return true when year is leap
     * @param y
     * @return true when year is leap
     */
    public static boolean isLeapYear(int y) {
        boolean result = true;
        if(y > 0){
            // Years 0 and below are shifted by one less because there is no year zero, which keeps
            // the 2820-year cycle continuous.
            if ((682 * (38 + ((y - 474) % 2820 + 474) ) ) % 2816 >= 682)
                result = false;
        } else {
            if ((682 * (38 + ((y - 473) % 2820 + 474) ) ) % 2816 >= 682)
                result = false;
        }
        return result;
    }

    /**
     * Unlike the NegarIslamicDate version, this swaps its arguments so the result is never
     * negative.
     */
    public static int minus(Date date1, Date date2) {
        Date date1_=date1;Date date2_=date2;
        if (date1_.compareTo(date2_)==-1)
        {
            date1_=date2;date2_=date1;
        }
        int diffrence=0;
        int k;
        for (k=date2_.year;k<date1_.year;k++){
            diffrence+=365;
            if (isLeapYear(k)) diffrence++;
        }
        // Counts from the start of date2's year to the start of date1's year, then adds or removes
        // the days already passed within each year.
        for (k=0;k<date2_.month-1;k++)
            diffrence-=DateUtils.jDaysInMonth[k];
        diffrence-=date2_.day;
        for (k=0;k<date1_.month-1;k++)
            diffrence+=DateUtils.jDaysInMonth[k];
        diffrence+=date1_.day;
        return diffrence;
    }

    /**
     * makes date value correct
     * returns 0 when day is ok
     * returns -1 when day is below 1
     * returns 1 when day is over the month length
     * returns 2 when date is clamped to the base year range
     * @param date
     */

    public static int correctDate(Date date){
        // When limitOneYear is set, every date is clamped into BaseYear, either to its first day
        // or to its last day.
        int result=2;
        int baseYear=DateUtils.BaseYear;
        // Moves only one month past December. Larger overflows are not normalised.
        if (date.month > 12) {
            date.year++;
            date.month = 1;
        }
        if(DateUtils.limitOneYear){
            if(date.year<=baseYear-1)
            {
                date.year=baseYear;
                date.month=1;
                date.day=1;
                return result;
            }
            if(date.year >= baseYear+1) {
                date.year=baseYear;
                date.month=12;
                if (isLeapYear(date.year))
                    date.day=30;
                else
                    date.day=29;
                return result;
            }
        }           

        int diff=date.day-getMonthDaysNum(date.year,date.month);
        if(diff>0)
        {
            if(date.month==12)
            {
                date.year++;
                // Set to 0 so the increment below gives month 1 of the next year.
                date.month=0;
            }
            date.day=diff;
            ++date.month;
            if(DateUtils.limitOneYear&&date.year==baseYear+1)
            {
                date.year=baseYear;
                date.month=12;
                if (isLeapYear(date.year))
                    date.day=30;
                else
                    date.day=29;
            }
            else
                result=1;
            return result;
        }
        else
        {
            if (date.day < 1) 
            {
                if(date.month == 1)
                {
                    date.year--;
                    date.month = 13;
                }
                --date.month;
                // A day of zero or less counts back from the end of the previous month; for
                // example, day 0 of month 8 becomes day 31 of month 7.
                date.day=getMonthDaysNum(date.year, date.month) + date.day;
                if(DateUtils.limitOneYear&&date.year==baseYear-1)
                {
                    date.year=baseYear;
                    date.month=1;
                    date.day=1;
                }
                else
                    result = -1;
            }
            else
                result=0;
        }        
        return result;
    }

    public static int getDayNumber(Date date){
        int dayNumber=0;
        for (int i=0;i<date.month-1;i++)
            dayNumber+=DateUtils.jDaysInMonth[i];
        return(dayNumber + date.day);
    }

    public static int getDayNumber(int month,int day){
        int dayNumber=0;
        for (int i=0;i<month-1;i++)
            dayNumber+=DateUtils.jDaysInMonth[i];
        return(dayNumber + day);
    }

    public static Date createDateByIndex(int index){
        Date d=getToday();
        // Index counts days from the start of the year; an exact multiple of the month length
        // gives day 0, which is left for correctDate to fix.
        if(index<=186){ // first six months have 31 days
            d.month=index/31+1;
            d.day=index%31;
        }
        else {// remaining months have 30 days
            int rest=index-186;
            d.month=rest/30+7;
            d.day=rest%30;
        }
        return d;
    }
    
    
}
