/*
 * Builds an emoji set from the bundled EmojiList.json asset. getAssetsEmojis parses the file with
 * Gson into the nested EmojiData classes and turns each code point into a string through
 * newString, dropping those it returns empty for. getEmojis then wraps each string as both
 * elements of a pair in a SmileyDataSet. Every call rereads and reparses the asset.
 */
package com.lormezo.college.view.emotioninput;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.lormezo.college.utils.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class SmileyEmoji {

    /**
     * 获取表情对象
     */
    public static SmileyDataSet getEmojis(Context context)
    {
        SmileyDataSet smileyDataSet = new SmileyDataSet("emoji", 2);
        List<Pair<String, String>> smileys = new ArrayList<>();
        List<String> emoList = getAssetsEmojis(context);

        for (String emo :emoList) {
            Pair<String, String> pair = new Pair<>(emo, emo);
            smileys.add(pair);
        }
        smileyDataSet.setSmileys(smileys);
        return smileyDataSet;
    }

    /**
     * 将unicode转换为表情string
     */
    public static final String newString(int codePoint) {
        // A string is produced only for code points above U+FFFF, which need two chars; one-char
        // code points yield an empty string, which the caller treats as a skip. For example,
        // 128512 takes two chars and becomes a surrogate-pair string.
        if (Character.charCount(codePoint) == 1) {
            return "";
        } else {
            int[] codePoints = new int[1]; // we only care about the initial code point
            codePoints[0] = codePoint;
            return new String(codePoints, 0, codePoints.length);
        }
    }

    /**
     * 获取绘制表情列表
     */
    public static List<String> getAssetsEmojis(Context context){
        List<String> data = new ArrayList<>();

        InputStream inputStream = null;
        StringBuffer sb = new StringBuffer();
        String line = "";
        BufferedReader bufferedReader = null;
        try {
            inputStream = context.getAssets().open("EmojiList.json");
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = bufferedReader.readLine()) != null) {
                // Lines are rejoined with CRLF, then the text is trimmed and passed through
                // StringUtil.replaceBlank before parsing.
                sb.append(line).append("\r\n");
            }

            String json = sb.toString().trim();
            json = StringUtil.replaceBlank(json);
            Gson gson = new Gson();
            EmojiData emojiData = gson.fromJson(json, EmojiData.class);
            List<EmojiData.EmojiListBean> emoji_list = emojiData.getEmoji_list();
            // A missing emoji_list key leaves the field null, giving an empty result.
            if(emoji_list != null){
                for(int i=0 ;i<emoji_list.size(); i++){
                    // Entries that map to an empty string are skipped, so the list keeps the
                    // remaining emoji in file order.
                    if(TextUtils.isEmpty(newString(emoji_list.get(i).getUnicode())))
                        continue;
                    data.add(newString(emoji_list.get(i).getUnicode()));
                }
            }

        } catch (Exception e) {
            // A failure such as a missing asset, malformed JSON or a null parse result is only
            // logged, and the entries gathered so far are returned, usually none.
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped asset stream.
            if(bufferedReader != null){
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return data;
    }

    /**
     * 对应json表情列表
     */
    class EmojiData {

        /**
         * emoji_list : [{"name":"😀","unicode":128512},{"name":"😁","unicode":128513},{"name":"😂","unicode":128514},
         */

        private List<EmojiListBean> emoji_list;

        public List<EmojiListBean> getEmoji_list() {
            return emoji_list;
        }

        public void setEmoji_list(List<EmojiListBean> emoji_list) {
            this.emoji_list = emoji_list;
        }

        /**
         * Holds one JSON entry; Gson fills name and unicode by field name, and only unicode is
         * read here.
         */
        public class EmojiListBean {
            /**
             * name : 😀
             * unicode : 128512
             */

            private String name;
            private int unicode;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUnicode() {
                return unicode;
            }

            public void setUnicode(int unicode) {
                this.unicode = unicode;
            }
        }
    }
}
