/*
 * Builds one item per title in R.array.user_frag_titles and pairs each title by index with an icon
 * from drawables. It also marks the last item and the second-to-last item.
 */
package com.tordetor.bean;

import com.tordetor.R;
import com.tordetor.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserFragItem {
    /**
     * There are seven icons, so a titles array longer than seven throws
     * ArrayIndexOutOfBoundsException at drawables[i].
     */
    private static final int[] drawables={R.mipmap.my_account,R.mipmap.recharge_record,R.mipmap.comuse_record,R.mipmap.expenses_record,R.mipmap.read_record,R.mipmap.message_icon,R.mipmap.sys_setting};
    public String title;
    public int icon;
    public boolean showLine=true;
    public boolean showUnread=false;
    /**
     * create leaves this at 0.
     */
    public int unReadNumber;
    public static List<UserFragItem> create(){
                List<UserFragItem> list = new ArrayList<>();
                String[] array = ResourceUtils.getStringArray(R.array.user_frag_titles);
                for (int i = 0; i < array.length; i++) {
                    UserFragItem userFragItem = new UserFragItem();
                    userFragItem.title = array[i];
                    userFragItem.icon = drawables[i];
                    // With seven titles, index 6 hides its line and index 5 sets showUnread. With
                    // a single title, array.length - 2 is -1 and never matches.
                    if (i == array.length - 1) {
                        userFragItem.showLine = false;
                    }
                    if (i == array.length - 2) {
                        userFragItem.showUnread = true;
                    }
                    list.add(userFragItem);
                }
        return list;
    }
}
