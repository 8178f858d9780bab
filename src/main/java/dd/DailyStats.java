package dd;

/**
 * A row of DAILY_STATS: the day's count, keyed by the date as yyyyMMdd.
 */
public class DailyStats {
    private final String date;
    private Long reg;
    private Long count;

    public DailyStats(String date, Long reg, Long count) {
        this.date = date;
        this.reg = reg;
        this.count = count;
    }

    public String getDate() {
        return date;
    }

    public Long getReg() {
        return reg;
    }

    public void setReg(Long reg) {
        this.reg = reg;
    }

    public Long getCount() {
        return count;
    }

    public void setCount(Long count) {
        this.count = count;
    }
}
