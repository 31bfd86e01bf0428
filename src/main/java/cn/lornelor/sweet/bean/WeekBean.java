package cn.lornelor.sweet.bean;

/**
 * One day of the schedule picker: weekday name, "yyyy-MM-dd" date and epoch seconds of its midnight.
 */
public class WeekBean {
    private String name;
    private String date;
    private int day;

    public WeekBean(String name, String date, int day) {
        this.name = name;
        this.date = date;
        this.day = day;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }
}
