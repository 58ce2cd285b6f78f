/*
 * Stores and queries Bluetooth device readings in DeviceHistoryDataTable. Two save methods take a
 * packet already split into a list of string fields and map them by index onto one row. That row
 * is matched on month, day, Time, Inute and device address, then handed to the inherited
 * saveNoLike. Each read method turns a day or week choice into an inclusive LongTime range through
 * DateTimeUtil. It adds an address filter plus an optional state, threshold or Time filter, and
 * returns rows in ascending LongTime order; LongTime itself is computed by the save methods from
 * the date fields.
 */
package com.jy.patient.greendao.sqlcontrol;

import com.calendar.calendarview.Calendar;
import com.jy.patient.android.utils.DateTimeUtil;
import com.jy.patient.bluetooth.consumption.HexUtil;
import com.jy.patient.greendao.db.DeviceHistoryDataTableDao;
import com.jy.patient.greendaoEntity.DeviceHistoryDataTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.WhereCondition;

public class DeviceDataHelper  extends BaseDbHelper<DeviceHistoryDataTable, Long> {

    public DeviceDataHelper(AbstractDao abstractDao) {
        super(abstractDao);
    }


    /**
     * 保存设备数据到数据库。
     * @param dataStr
     */
    public void saveData(List<String> dataStr, String bltDeviceAddress){
        // Expects at least 17 fields: indices 0 to 2 are not read; 3 to 7 are year, month, day,
        // Time and Inute; 8 is air quality; 9 and 10 are the integer and decimal temperature
        // parts; 11 and 12 are respiratory rate and state; 13 is power; 14 and 15 are running
        // time; 16 is fresh wind state. An exception before saveNoLike, such as a short list or a
        // non-numeric temperature, is caught and the row is not saved.
        try {
            // Looks up a stored row for the same minute at this address, so a repeated packet
            // reuses that entity, with its key, instead of a new one.
            Query<DeviceHistoryDataTable> deviceModeLogQuery=queryBuilder()
                    .where(DeviceHistoryDataTableDao.Properties.Month.eq(dataStr.get(4)),
                            DeviceHistoryDataTableDao.Properties.Day.eq(dataStr.get(5)),
                            DeviceHistoryDataTableDao.Properties.Time.eq(dataStr.get(6)),
                            DeviceHistoryDataTableDao.Properties.Inute.eq(dataStr.get(7)),
                            DeviceHistoryDataTableDao.Properties.Address.eq(bltDeviceAddress)
                    )
                    .build();
            DeviceHistoryDataTable deviceModeLog;


            // When several rows match, the first one returned is reused.
            if (deviceModeLogQuery.list().size()!=0) {
                deviceModeLog = deviceModeLogQuery.list().get(0);
            }else {
                deviceModeLog=new DeviceHistoryDataTable();
            }
            deviceModeLog.setAddress(bltDeviceAddress);
            deviceModeLog.setYear(dataStr.get(3));
            deviceModeLog.setMonth(dataStr.get(4));
            deviceModeLog.setDay(dataStr.get(5));
            deviceModeLog.setTime(dataStr.get(6));
            deviceModeLog.setInute(dataStr.get(7));
            deviceModeLog.setAirQuality(dataStr.get(8));

            deviceModeLog.setPositiveBodyTemperature(dataStr.get(9));
            deviceModeLog.setPositiveDecimalBodyTemperature(dataStr.get(10));
            deviceModeLog.setRespiratoryRate(dataStr.get(11));
            deviceModeLog.setRespiratoryState(dataStr.get(12));
            // Joins the two temperature fields as text before parsing: "36" and "5" give "36.5",
            // i.e. 36.5; a non-numeric field throws NumberFormatException, which is caught below.
            deviceModeLog.setBodyTemperature(Double.valueOf(dataStr.get(9)+"."+dataStr.get(10)));
            deviceModeLog.setDevicePower(dataStr.get(13));
            // The two fields are concatenated before conversion, e.g. "01" and "2C" become "012C"
            // for HexUtil.hexToTen, so the first field supplies the leading digits.
            deviceModeLog.setRunningTime(HexUtil.hexToTen(dataStr.get(14)+dataStr.get(15)));
            deviceModeLog.setFreshWindState(dataStr.get(16));
            // Fresh wind time needs indices 17 and 18, i.e. more than 18 fields; shorter packets
            // leave it unchanged on a reused row and unset on a new one.
            if(dataStr.size()>18){
                deviceModeLog.setFreshWindTime(HexUtil.hexToTen(dataStr.get(17)+dataStr.get(18)));
            }
            // OrmalTime is the readable "year-month-day Time:Inute" text; the same text is parsed
            // into LongTime, which every query method except deleteDevice filters and sorts on.
            deviceModeLog.setOrmalTime(dataStr.get(3)+"-"+dataStr.get(4)+"-"+dataStr.get(5)+" "+dataStr.get(6)+":"+dataStr.get(7));
            deviceModeLog.setLongTime(DateTimeUtil.timeOfStrToLong(dataStr.get(3)+"-"+dataStr.get(4)+"-"+dataStr.get(5)+" "+dataStr.get(6)+":"+dataStr.get(7)));
            saveNoLike(deviceModeLog);
        }catch (Exception e){

        }
    }

    /**
     * Same matching and date handling as saveData, but for a different field layout: 9 and 10 are
     * respiratory rate and state, 11 and 12 temperature parts, 13 and 14 running time, 15 and 16
     * fresh wind time; power and fresh wind state are not set.
     */
    public void saveOfflineData(List<String> dataStr, String bltDeviceAddress){
        try {
            Query<DeviceHistoryDataTable> deviceModeLogQuery=queryBuilder()
                    .where(DeviceHistoryDataTableDao.Properties.Month.eq(dataStr.get(4)),
                            DeviceHistoryDataTableDao.Properties.Day.eq(dataStr.get(5)),
                            DeviceHistoryDataTableDao.Properties.Time.eq(dataStr.get(6)),
                            DeviceHistoryDataTableDao.Properties.Inute.eq(dataStr.get(7)),
                            DeviceHistoryDataTableDao.Properties.Address.eq(bltDeviceAddress)
                    )
                    .build();
            DeviceHistoryDataTable deviceModeLog;

            if (deviceModeLogQuery.list().size()!=0) {
                deviceModeLog = deviceModeLogQuery.list().get(0);
            }else {
                deviceModeLog=new DeviceHistoryDataTable();
            }
            deviceModeLog.setAddress(bltDeviceAddress);
            deviceModeLog.setYear(dataStr.get(3));
            deviceModeLog.setMonth(dataStr.get(4));
            deviceModeLog.setDay(dataStr.get(5));
            deviceModeLog.setTime(dataStr.get(6));
            deviceModeLog.setInute(dataStr.get(7));
            deviceModeLog.setAirQuality(dataStr.get(8));
            // Temperature comes from 11 and 12 here, not 9 and 10 as in saveData; e.g. "37" and
            // "2" give 37.2.
            deviceModeLog.setPositiveBodyTemperature(dataStr.get(11));
            deviceModeLog.setPositiveDecimalBodyTemperature(dataStr.get(12));
            deviceModeLog.setRespiratoryRate(dataStr.get(9));
            deviceModeLog.setRespiratoryState(dataStr.get(10));
            deviceModeLog.setBodyTemperature(Double.valueOf(dataStr.get(11)+"."+dataStr.get(12)));
            deviceModeLog.setRunningTime(HexUtil.hexToTen(dataStr.get(13)+dataStr.get(14)));
            // Read unconditionally, so the list needs at least 17 fields; with fewer, the
            // IndexOutOfBoundsException is caught and no row is saved.
            deviceModeLog.setFreshWindTime(HexUtil.hexToTen(dataStr.get(15)+dataStr.get(16)));
            deviceModeLog.setOrmalTime(dataStr.get(3)+"-"+dataStr.get(4)+"-"+dataStr.get(5)+" "+dataStr.get(6)+":"+dataStr.get(7));
            deviceModeLog.setLongTime(DateTimeUtil.timeOfStrToLong(dataStr.get(3)+"-"+dataStr.get(4)+"-"+dataStr.get(5)+" "+dataStr.get(6)+":"+dataStr.get(7)));
            saveNoLike(deviceModeLog);
        }catch (Exception e){

        }
    }


    /**
     * 获取今日实时数据。
     */
    public List<DeviceHistoryDataTable> getNowdaysList(String mac){
        // Bounds are applied with ge and le, so rows at the exact start or end instant of today
        // are included.
        Long startTime = DateTimeUtil.dayTimeInMillis();
        Long endTime = DateTimeUtil.dayTimeInEnd();
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(mac)
                )
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }


    /**
     * 获取呼吸状态时间段
     * @param dateType  1-昨天 2-今天 3-本周 其他-选择的一周
     */
    public List<DeviceHistoryDataTable> getBreatheList(String mac, String dateType, List<Calendar>  weekList){
        // Both bounds start at 0 and stay 0 when the else branch gets a weekList without exactly 7
        // entries, so only rows with LongTime 0 could match; weekList is read only in that branch
        // and must be non-null there.
        Long startTime = 0l;
        Long endTime = 0l;
        if ("1".equals(dateType)) {//昨日
            startTime = DateTimeUtil.yestorStartDayTime();
            endTime = DateTimeUtil.yestorEndDayTime();
        } else if ("2".equals(dateType)) {//今日
            startTime = DateTimeUtil.dayTimeInMillis();
            endTime = DateTimeUtil.dayTimeInEnd();
        } else if ("3".equalsIgnoreCase(dateType)) {//本周
            startTime = DateTimeUtil.getTimesLongWeekmorning();
            endTime = DateTimeUtil.getTimesWeeknight();
        } else {

            // For a chosen week the range runs from the start of the first entry's day to
            // DateTimeUtil.getFinallyDate of the last entry; the five entries between are not
            // read.
            if (weekList.size() == 7) {
                startTime = DateTimeUtil.dayTimeInMillis(Long.valueOf(weekList.get(0).getTimeInMillis()));
                Date endWeekTime = new Date(weekList.get(weekList.size() - 1).getTimeInMillis());
                endTime = DateTimeUtil.getFinallyDate(endWeekTime);
            }
        }
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.RespiratoryState.in("2","3"),
                        DeviceHistoryDataTableDao.Properties.Address.eq(mac))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }

    /**
     * 获取空气质量超标数据
     * @param dateType  1-昨天 2-今天 3-本周 其他-选择的一周
     */
    public List<DeviceHistoryDataTable> getAirQuality(String mac, String dateType, List<Calendar> weekList){
        // Same range rules as getBreatheList. Only rows whose AirQuality, read as a number, is
        // greater than 50 are kept.
        Long startTime = 0l;
        Long endTime = 0l;
        if ("1".equals(dateType)) {//昨日
            startTime = DateTimeUtil.yestorStartDayTime();
            endTime = DateTimeUtil.yestorEndDayTime();
        } else if ("2".equals(dateType)) {//今日
            startTime = DateTimeUtil.dayTimeInMillis();
            endTime = DateTimeUtil.dayTimeInEnd();
        }  else if ("3".equalsIgnoreCase(dateType)) {//本周
            startTime = DateTimeUtil.getTimesLongWeekmorning();
            endTime = DateTimeUtil.getTimesWeeknight();
        } else {

            if (weekList.size() == 7) {
                startTime = DateTimeUtil.dayTimeInMillis(Long.valueOf(weekList.get(0).getTimeInMillis()));
                Date endWeekTime = new Date(weekList.get(weekList.size() - 1).getTimeInMillis());
                endTime = DateTimeUtil.getFinallyDate(endWeekTime);
            }
        }
        // The CAST to REAL is needed because AirQuality is stored as the raw text field; compared
        // as text, "100" would sort below "50" and be missed. The column name is quoted and the
        // threshold 50 is bound as a parameter.
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        new WhereCondition.StringCondition("CAST(\"" + DeviceHistoryDataTableDao.Properties.AirQuality.columnName + "\" AS REAL) > ?", 50),
                        DeviceHistoryDataTableDao.Properties.Address.eq(mac)
                )
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }

    /**
     * 获取体温报警数据（体温不低于37）
     * @param dateType  1-昨天 2-今天 3-本周 其他-选择的一周
     */
    public List<DeviceHistoryDataTable> getTemperatureAlarm(String mac, String dateType, List<Calendar> weekList){
        // Same range rules as getBreatheList. Only rows whose BodyTemperature is at least 37 are
        // kept.
        Long startTime = 0l;
        Long endTime = 0l;
        if ("1".equals(dateType)) {//昨日
            startTime = DateTimeUtil.yestorStartDayTime();
            endTime = DateTimeUtil.yestorEndDayTime();
        } else if ("2".equals(dateType)) {//今日
            startTime = DateTimeUtil.dayTimeInMillis();
            endTime = DateTimeUtil.dayTimeInEnd();
        }  else if ("3".equalsIgnoreCase(dateType)) {//本周
            startTime = DateTimeUtil.getTimesLongWeekmorning();
            endTime = DateTimeUtil.getTimesWeeknight();
        } else {

            if (weekList.size() == 7) {
                startTime = DateTimeUtil.dayTimeInMillis(Long.valueOf(weekList.get(0).getTimeInMillis()));
                Date endWeekTime = new Date(weekList.get(weekList.size() - 1).getTimeInMillis());
                endTime = DateTimeUtil.getFinallyDate(endWeekTime);
            }
        }
        // BodyTemperature holds the Double parsed in the save methods, so ge(37.0) compares
        // numerically and keeps 37.0 itself, while 36.9 is left out.
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.BodyTemperature.ge(37.0),
                        DeviceHistoryDataTableDao.Properties.Address.eq(mac))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }



    /**
     *时间段内，实时数据。
     * @param timeStr
     */
    public  List<DeviceHistoryDataTable> getNewDatatime(String timeStr,String address){

        // The range is always today; timeStr is matched only against the Time column, not used for
        // the bounds.
        Long startTime= DateTimeUtil.dayTimeInMillis();

        Long endTime=DateTimeUtil.dayTimeInEnd();


        Query<DeviceHistoryDataTable> timeQuery = queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(address))
                .where(DeviceHistoryDataTableDao.Properties.Time.eq(timeStr))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return timeQuery.list();
    }


    /**
     * 获取昨日历史数据。
     * @param address
     */
    public List<DeviceHistoryDataTable> getYestorDayData(String address){

        // Yesterday's range, with the same inclusive bounds and ascending order as getNowdaysList.
        Long startTime=DateTimeUtil.yestorStartDayTime();
        Long endTime=DateTimeUtil.yestorEndDayTime();
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(address)
                )
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }

    /**
     * Yesterday's counterpart of getNewDatatime: rows from yesterday at this address whose Time
     * equals time.
     */
    public List<DeviceHistoryDataTable> getYestorDatatime(String time,String address){

        Long startTime= DateTimeUtil.yestorStartDayTime();

        Long endTime=DateTimeUtil.yestorEndDayTime();


        Query<DeviceHistoryDataTable> timeQuery = queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(address))
                .where(DeviceHistoryDataTableDao.Properties.Time.eq(time))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return timeQuery.list();
    }

    /**
     * 获取本周数据
     * @param address
     */
    public List<DeviceHistoryDataTable> getNowWeekData(String address){
        // Current-week bounds come from DateTimeUtil, which decides on which day the week starts.
        Long startTime=DateTimeUtil.getTimesLongWeekmorning();
        Long endTime=DateTimeUtil.getTimesWeeknight();
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(address))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return drugRecordQuery.list();
    }


    /**
     * 获取本周内选中日期的用户数据。
     * @param dayTime
     */
    public List<DeviceHistoryDataTable> getNowWeekOneDayData(String dayTime,String address){
        // Loads the whole current week, then filters by weekday in memory below rather than in
        // SQL.
        Long startTime=DateTimeUtil.getTimesLongWeekmorning();
        Long endTime=DateTimeUtil.getTimesWeeknight();
        Query<DeviceHistoryDataTable> drugRecordQuery =  queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                        DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                        DeviceHistoryDataTableDao.Properties.Address.eq(address))
                .orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        // dayTime "0" to "6" maps to Monday through Sunday names; any other value keeps the Monday
        // default set before the switch.
        String targerDayStr = "星期一";
        switch (dayTime){
            case "0":
                targerDayStr="星期一";
                break;
            case "1":
                targerDayStr="星期二";
                break;
            case "2":
                targerDayStr="星期三";
                break;
            case "3":
                targerDayStr="星期四";
                break;
            case "4":
                targerDayStr="星期五";
                break;
            case "5":
                targerDayStr="星期六";
                break;
            case "6":
                targerDayStr="星期日";
                break;
        }



        List<DeviceHistoryDataTable> historyRecordList =drugRecordQuery.list();
        List<DeviceHistoryDataTable> dataList = new ArrayList<>();
        for (int i = 0; i < historyRecordList.size(); i++) {
            Long longTime= historyRecordList.get(i).getLongTime();

            // Keeps a row only when getWhatDay returns exactly the same weekday string, so the
            // names above must match that method's output.
            String whatName=DateTimeUtil.getWhatDay(longTime);


            if (whatName.equals(targerDayStr)){
                dataList.add(historyRecordList.get(i));
            }
        }

        return dataList;
    }


    //删除指定设备id数据。
    public void deleteDevice(String deviceId){
        // Removes all history rows for this address in SQL; entities already in the session's
        // identity scope stay attached.
        DeleteQuery<DeviceHistoryDataTable> bd = queryBuilder()
                .where(DeviceHistoryDataTableDao.Properties.Address.eq(deviceId))
                .buildDelete();

        bd.executeDeleteWithoutDetachingEntities();
    }

    /**
     * 获取指定时间点内用户范围数据。
     * @param mac
     * @param startTime
     * @param endTime
     */
    public List<DeviceHistoryDataTable> getCostomDeviceInfo(String mac,Long startTime,Long endTime){
        // Bounds are used as given, both inclusive, so they must be in the same units as LongTime
        // from DateTimeUtil.timeOfStrToLong; rows come back oldest first.
        Query<DeviceHistoryDataTable> deviceModeLogQuery=queryBuilder().where(DeviceHistoryDataTableDao.Properties.LongTime.ge(startTime),
                DeviceHistoryDataTableDao.Properties.LongTime.le(endTime),
                DeviceHistoryDataTableDao.Properties.Address.eq(mac)
        ).orderAsc(DeviceHistoryDataTableDao.Properties.LongTime)
                .build();
        return deviceModeLogQuery.list();
    }

}
