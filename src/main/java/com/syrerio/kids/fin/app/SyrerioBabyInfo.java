/*
 * Holds a baby's gender code and yyyy-MM-dd birthday, and derives an age-group tag each time the
 * birthday is set. Whole years are bucketed into under 4, 4 to 6, and 7 or more.
 */
package com.syrerio.kids.fin.app;

import com.syrerio.library.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SyrerioBabyInfo {
    private static final String TAG = "SyrerioBabyInfo";

    private static final int START_YEAR_OF_DATE = 1970;

    public static final int BABY_GENDER_NOT_SET = 0;
    public static final int BABY_IS_BOY         = 1;
    public static final int BABY_IS_GIRL        = 2;

    public static final int TODDLE_AGE_TAG = 5826;
    public static final int PRESCHOOLER_AGE_TAG = 5827;
    public static final int SCHOOLCHILD_AGE_TAG = 5828;

    public int mGender = BABY_GENDER_NOT_SET;
    private String mBirthday = null;    //format: yyyy-MM-dd

    /**
     * Stays the toddler tag until a birthday parses; a failed parse keeps whatever tag was there.
     */
    public int mAgeTag = TODDLE_AGE_TAG;

    public SyrerioBabyInfo() {
    }

    public SyrerioBabyInfo(int gender, String birthday) {
        mGender = gender;
        mBirthday = birthday;

        updateAgeTagFromBirthday();
    }

    public String getBirthday() {
        return mBirthday;
    }

    public void setBirthday(String birthday) {
        mBirthday = birthday;

        updateAgeTagFromBirthday();
    }

    private void updateAgeTagFromBirthday() {
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sf.parse(mBirthday);
            Date now = new Date();
            long birthTime = date.getTime();
            long currentTime = now.getTime();
            Long timeDis = currentTime - birthTime;
            LogUtils.d("updateAgeTagFromBirthday: birthTime=" + birthTime + ", currentTime=" + currentTime + ", timeDis=" + timeDis);
            Calendar calendar = Calendar.getInstance();
            // Treats the elapsed milliseconds as a date after the epoch and reads its year. For
            // example, a gap of about 5.5 years lands in 1975, giving age 5 and the preschooler
            // tag.
            calendar.setTimeInMillis(timeDis);
            int age = calendar.get(Calendar.YEAR) - START_YEAR_OF_DATE;

            // A future birthday gives a negative gap and a year before 1970, so the age is
            // negative and the toddler tag is chosen.
            if (age < 4) {
                mAgeTag = TODDLE_AGE_TAG;
            } else if (age < 7) {
                mAgeTag = PRESCHOOLER_AGE_TAG;
            } else {
                mAgeTag = SCHOOLCHILD_AGE_TAG;
            }

            LogUtils.d("updateAgeTagFromBirthday: age=" + age + ", mAgeTag=" + mAgeTag);
        } catch (Exception e) {
            LogUtils.e("updateAgeTagFromBirthday error: " + e);
        }

    }

    @Override
    public String toString() {
        return "birthday=" + mBirthday + ", gender=" + mGender;
    }
}
