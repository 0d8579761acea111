/*
 * Sends the game's Firebase requests: anonymous sign-in and the per-user document under
 * users/{uid}, drawing data in draw_data, completion records, login rewards, data-file version and
 * download, ratings and ad selection. A lazily created singleton keeps no other state. Each method
 * builds its Firestore or Storage path, often from the current FirebaseAuth uid, and reports
 * through the matching HttpCallback interface from the task listeners. Drawing data is fetched in
 * three chained queries: the first draw_data document supplies the question count, a nested "data"
 * query finds the question by id, and a deeper "data" query finds the drawing by index.
 */
package com.bralazo.draw.guess.by.word.model.http;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.bralazo.draw.guess.by.word.model.bean.Ad;
import com.bralazo.draw.guess.by.word.util.Utils;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpClient {


    //users表
    private static final String TABLE_NAME_USER = "users";
    private static final String TABLE_USER_UID = "uid";
    private static final String TABLE_USER_CUR_QUESTION = "cur_question";
    private static final String TABLE_USER_GOLD = "gold";
    private static final String TABLE_USER_TIMESTAMP = "timestamp";
    private static final String TABLE_USER_LAST_TIMESTAMP = "last_timestamp";
    private static final String TABLE_USER_TIME = "time";
    private static final String TABLE_USER_LAST_TIME = "last_time";
    private static final String TABLE_USER_REWARD_ARRAY = "reward_array";
    /**
     * A new user starts at question 0 with 200 gold. initUserData writes these values and also
     * hands them straight to the callback without reading them back.
     */
    private static final long TABLE_USER_CUR_QUESTION_VALUE = 0;
    private static final long TABLE_USER_GOLD_VALUE = 200;



    //draw数据


    private static final String TABLE_NAME_DATA = "draw_data";
    /**
     * "count" on the first draw_data document is the number of questions. A question id equal to
     * or above it means every question is cleared.
     */
    private static final String TABLE_DATA_COUNT = "count";
    private static final String TABLE_DATA_DATA = "data";

    /**
     * Question documents in draw_data/{doc}/data carry an id, a name, a count of drawings and an
     * optional reward map.
     */
    private static final String TABLE_DATA_QUESTION_ID = "id";
    private static final String TABLE_DATA_QUESTION_NAME = "name";
    private static final String TABLE_DATA_QUESTION_DATA = "data";
    private static final String TABLE_DATA_QUESTION_COUNT = "count";

    private static final String TABLE_DATA_REWARD = "reward";

    /**
     * These are the keys expected inside the reward map passed to drawDataCallback.onReward, and
     * callers can look up values with them.
     */
    public static final String TABLE_DATA_REWARD_TIP_INDEX = "tip_index";
    public static final String TABLE_DATA_REWARD_GOLD = "gold";

    /**
     * Drawing documents one level deeper, in draw_data/{doc}/data/{question}/data, hold an index
     * id and the drawing as a string.
     */
    private static final String TABLE_DATA_INDEX_ID = "id";
    private static final String TABLE_DATA_INDEX_DATA = "data";


    /**
     * Completion records are stored as record/record/{name}/{auto-id} documents holding a time and
     * an update_time string.
     */
    private static final String TABLE_NAME_RECORD = "record";
    private static final String TABLE_RECORD_RECORD = "record";
    private static final String TABLE_RECORD_TIME = "time";
    private static final String TABLE_RECORD_UPDATE_TIME = "update_time";


    /**
     * Created on the first getInstance call. The constructor is private, so this is the only
     * instance the class hands out.
     */
    private static HttpClient instance;


    public static HttpClient getInstance(){
        if(null == instance){
            instance = new HttpClient();
        }
        return instance;
    }

    private HttpClient(){

    }





    /**
     * Calls onStart, then signs in anonymously. On success it continues with initUserData, which
     * replaces the user document with default values, so each successful call resets that user's
     * progress and gold.
     */
    public void AnonymouslyLogin(final HttpCallback.userCallback callback){
        if(null != callback){
            callback.onStart();
        }
        FirebaseAuth.getInstance().signInAnonymously().addOnSuccessListener(new OnSuccessListener<AuthResult>() {
            @Override
            public void onSuccess(AuthResult authResult) {
                // If authResult is null, no further callback follows onStart.
                if(authResult != null) {
                    initUserData(callback);
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });

    }

    /**
     * set without merge replaces the whole users/{uid} document, so fields such as reward_array
     * and last_time are dropped. On success the defaults are reported, and updateLastTime then
     * merges the last-visit fields into the document just written.
     */
    private void initUserData(final HttpCallback.userCallback callback){
        Map<String,Object> map = new HashMap<>();
        map.put(TABLE_USER_UID,FirebaseAuth.getInstance().getUid());
        map.put(TABLE_USER_CUR_QUESTION,TABLE_USER_CUR_QUESTION_VALUE);
        map.put(TABLE_USER_GOLD,TABLE_USER_GOLD_VALUE);
        map.put(TABLE_USER_TIMESTAMP,System.currentTimeMillis());
        // time is a human-readable local string stored next to the epoch-millisecond timestamp.
        // getLoginReward later reads timestamp as the account start.
        map.put(TABLE_USER_TIME,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .set(map)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            callback.onSuccess(TABLE_USER_CUR_QUESTION_VALUE,TABLE_USER_GOLD_VALUE);
                            updateLastTime();
                        }else{
                            if(null != callback){
                                callback.onFailure();
                            }
                        }
                    }
                });
    }


    /**
     * Reads users/{uid}. If cur_question or gold is absent, for example because the document does
     * not exist yet, it falls back to initUserData, which creates the defaults and reports them to
     * the same callback.
     */
    public void getUserData(final HttpCallback.userCallback callback){
        if(null != callback){
            callback.onStart();
        }
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        Long cur_question = documentSnapshot.getLong(TABLE_USER_CUR_QUESTION);
                        Long gold = documentSnapshot.getLong(TABLE_USER_GOLD);
                        if(cur_question == null || gold == null){
                            initUserData(callback);
                            return;
                        }
                        callback.onSuccess(cur_question,gold);
                        // Refreshes last_timestamp and last_time only after the values have been
                        // delivered.
                        updateLastTime();


                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * question is the question id and index is the drawing position within it. onClearance is
     * called when question is not below the count on the first draw_data document. For example,
     * with count 10, ids 0 to 9 proceed to getQuestionDoc and 10 triggers onClearance.
     */
    public void getDrawData(final long question, final long index, final HttpCallback.drawDataCallback callback){
        if(null != callback){
            callback.onStart();
        }


        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_DATA)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                        if(documents != null && documents.size() > 0){
                            // Only the first draw_data document is used. Its id becomes the parent
                            // path for both nested queries.
                            String docId = documents.get(0).getId();
                            Long count = documents.get(0).getLong(TABLE_DATA_COUNT);
                            if(question < count) {
                                getQuestionDoc(docId, question, count, index, callback);
                            }else{
                                //数据已经通关了
                                if(null != callback){
                                    callback.onClearance();
                                }
                            }
                        }else{
                            if(null != callback){
                                callback.onFirebaseError("documents == null :"+TABLE_NAME_DATA);
                            }
                        }

                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Queries draw_data/{countDocId}/data for the document whose id equals question. The reward
     * map is reported before the index is checked, so onReward can precede noSuchIndex.
     */
    private void getQuestionDoc(final String countDocId, long question, final long typeCount, final long index, final HttpCallback.drawDataCallback callback){
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_DATA)
                .document(countDocId)
                .collection(TABLE_DATA_QUESTION_DATA)
                .whereEqualTo(TABLE_DATA_QUESTION_ID, question)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                        if (documents != null && documents.size() > 0) {
                            Long countLong = documents.get(0).getLong(TABLE_DATA_QUESTION_COUNT);
                            // The reward field comes back as a map, and Firestore returns whole
                            // numbers as Long, which fits the declared value type.
                            Map<String,Long> rewardMap =(Map) documents.get(0).get(TABLE_DATA_REWARD);
                            if(null != callback && rewardMap != null){
                                callback.onReward(rewardMap);
                            }

                            // countLong is the number of drawings for this question. For example,
                            // with 5 drawings, indexes 0 to 4 go on to getData and 5 gets
                            // noSuchIndex.
                            if(index < countLong) {
                                getData(countDocId, documents.get(0).getId(), index, typeCount, callback);
                            }else{
                                if(null != callback){
                                    callback.noSuchIndex();
                                }
                            }
                        }else{
                            if(null != callback) {
                                callback.onFailure();
                            }
                        }
                    }
            }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Queries the deepest level, draw_data/{countDocId}/data/{questionDocId}/data, for the
     * document whose id equals index, and passes its data string to onSuccess.
     */
    private void getData(final String countDocId, final String questionDocId, final long index, final long typeCount, final HttpCallback.drawDataCallback callback ){
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_DATA)
                .document(countDocId)
                .collection(TABLE_DATA_QUESTION_DATA)
                .document(questionDocId)
                .collection(TABLE_DATA_QUESTION_DATA)
                .whereEqualTo(TABLE_DATA_INDEX_ID, index)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                        if(documents != null && documents.size() > 0){
                            String data = documents.get(0).getString(TABLE_DATA_INDEX_DATA);
                            // A matching document without a data string gets onFirebaseError
                            // naming the full path and filter. No matching document at all gets a
                            // plain onFailure.
                            if(data != null){
                                if(callback != null){
                                    callback.onSuccess(data);
                                }
                            }else{
                                if(null != callback){
                                    callback.onFirebaseError("don't find documents:" + TABLE_NAME_DATA + "/" + countDocId
                                            + "/" + TABLE_DATA_QUESTION_DATA + "/" + questionDocId + "/"
                                            + TABLE_DATA_QUESTION_DATA + "  where: " + TABLE_DATA_INDEX_ID + " = " + index

                                    );
                                }
                            }
                        }else{
                            if(null != callback) {
                                callback.onFailure();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }





    /**
     * update changes only cur_question, and Firestore rejects it if the user document does not
     * exist. No listener is attached, so the caller learns nothing about the outcome.
     */
    public void updateQuestion(final long cur_question){
        if(FirebaseAuth.getInstance().getUid() == null) return;
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .update(TABLE_USER_CUR_QUESTION,cur_question);
    }


    /**
     * Works like updateQuestion, but for the gold field.
     */
    public void updateGold(final long gold){
        if(FirebaseAuth.getInstance().getUid() == null) return;
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .update(TABLE_USER_GOLD,gold);
    }


    /**
     * Each call adds a new auto-id document under a subcollection named after nickname, so records
     * pile up rather than overwrite. The yyyy-MM-dd HH:mm:ss string sorts as text in time order,
     * which the update_time ordering in getPercentage depends on.
     */
    public void setRecord(String nickname,long time){
        Map<String,Object> map = new HashMap<>();
        map.put(TABLE_RECORD_TIME,time);
        map.put(TABLE_RECORD_UPDATE_TIME,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));

        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_RECORD)
                .document(TABLE_RECORD_RECORD)
                .collection(nickname)
                .add(map);
    }


    /**
     * The merge adds or overwrites only the two last-visit fields and keeps the rest of the user
     * document.
     */
    private void updateLastTime(){
        if(FirebaseAuth.getInstance().getUid() == null) return;
        Map<String,Object> map = new HashMap<>();
        map.put(TABLE_USER_LAST_TIMESTAMP,System.currentTimeMillis());
        map.put(TABLE_USER_LAST_TIME,new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                .format(new Date(System.currentTimeMillis())));
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .set(map,SetOptions.merge());

    }


    /**
     * Nothing is uploaded when bitmap is null.
     */
    public void uploadBitmap(Bitmap bitmap, String name){
        if(bitmap == null) return;
        // draw the picture onto a white 1000x1000 canvas before uploading it as JPEG
        Bitmap whiteBitmap = Bitmap.createBitmap(1000,1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(whiteBitmap);
        // The canvas is filled white first so that transparent parts of the drawing come out
        // white, because JPEG stores no alpha.
        canvas.drawColor(Color.WHITE);
        // The bitmap is drawn at (0,0) without scaling. A 1200-pixel-wide drawing loses its right
        // 200 pixels, and an 800-pixel one leaves a 200-pixel white strip.
        canvas.drawBitmap(bitmap,0,0,new Paint());


        // The upload goes to images/{name}.jpg, and putBytes replaces any file already there. The
        // upload task is not observed.
        StorageReference reference = FirebaseStorage.getInstance().getReference()
                .child("images")
                .child(name+".jpg");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        whiteBitmap.compress(Bitmap.CompressFormat.JPEG,100,os);
        reference.putBytes(os.toByteArray());
    }

    /**
     * Takes the same first step as getDrawData to find the count document. Unlike getDrawData, it
     * does not check against count, and getMap is called even when theCurQuestion is past the end.
     */
    public void getWorksMap(long theCurQuestion, final HttpCallback.worksCallback callback){
        if(null != callback){
            callback.onStart();
        }

        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_DATA)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                        if(documents != null && documents.size() > 0){
                            String docId = documents.get(0).getId();
                            Long count = documents.get(0).getLong(TABLE_DATA_COUNT);
                            getMap(docId,theCurQuestion,count,callback);
                        }else{
                            if(null != callback){
                                callback.onFirebaseError("documents == null :"+TABLE_NAME_DATA);
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Lists questions whose id is below theCurQuestion. A whereLessThan query returns results
     * ordered by id, so with ids 0, 1 and 2 and theCurQuestion 3, the map keys 0, 1 and 2 line up
     * with the ids.
     */
    private void getMap(final String countDocId, final long theCurQuestion, final long count, final HttpCallback.worksCallback callback){
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_DATA)
                .document(countDocId)
                .collection(TABLE_DATA_QUESTION_DATA)
                .whereLessThan(TABLE_DATA_QUESTION_ID,theCurQuestion)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();

                        Map<Integer,String> map = new HashMap<>();
                        if(null != documents) {
                            for (int i = 0; i < documents.size(); i++) {
                                String name = documents.get(i).getString(TABLE_DATA_QUESTION_NAME);
                                // The key is the position in the result list, not the stored id,
                                // so the two differ if ids have gaps.
                                map.put(i, name);
                            }
                        }
                        callback.onSuccess(map,count);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if(null != callback){
                    callback.onFailure();
                }
            }
        });
    }


    /**
     * Reads at most the 1000 newest records for name, ordered by update_time. It counts the
     * records whose time is greater than curTime and reports that count divided by the number of
     * records, a fraction between 0 and 1.
     */
    public void getPercentage(String name, final long curTime, final HttpCallback.percentageCallback callback){
        callback.onStart();
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_RECORD)
                .document(TABLE_RECORD_RECORD)
                .collection(name)
                .orderBy(TABLE_RECORD_UPDATE_TIME, Query.Direction.DESCENDING)
                .limit(1000)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                        @Override
                        public void onSuccess(QuerySnapshot documentSnapshots) {
                            // A result served from the local cache is treated as a failure, so
                            // only server data feeds the percentage.
                            if(documentSnapshots.getMetadata().isFromCache()){
                                callback.onFailure();
                                return;
                            }
                            List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                            if(null == documents || documents.size() == 0){
                                callback.onFailure();
                                return;
                            }

                            int count = 0;
                            for(DocumentSnapshot document : documents){
                                Long time = document.getLong(TABLE_RECORD_TIME);
                                if(curTime < time){
                                    count++;
                                }
                            }
                            // A count of zero is raised to 1, so the lowest value reported is
                            // 1/size. For example, records 30, 50, 60 and 90 with curTime 55 give
                            // 2/4 = 0.5, while curTime 95 gives 1/4 = 0.25 instead of 0.
                            if(count == 0){
                                count = 1;
                            }
                            float percentage = (count * 1.0f)/documents.size();
                            callback.onSuccess(percentage);
                        }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                callback.onFailure();
            }
        });
    }





    /**
     * Returns before onStart when no user is signed in. Otherwise it compares the account
     * timestamp written by initUserData with curTime through Utils.intervalDay and decides whether
     * a reward for that day should be shown.
     */
    public void getLoginReward(final long curTime, final HttpCallback.loginRewardCallback callback){
        if(FirebaseAuth.getInstance().getUid() == null) return;
        callback.onStart();
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                        Long timestamp = documentSnapshot.getLong(TABLE_USER_TIMESTAMP);
                        Map<String,Long> map = (Map) documentSnapshot.get(TABLE_USER_REWARD_ARRAY);
                        // If the user's creation timestamp is later than curTime, the method
                        // returns without any callback.
                        if(curTime < timestamp) return;
                        // claimedDays stays null when the user has no reward_array. It is
                        // otherwise filled from the map's values in the map's iteration order.
                        int[] claimedDays = null;
                        if(map != null){
                            claimedDays = new int[map.size()];
                            int index = 0;
                            for(Long day : map.values()){
                                claimedDays[index++] = day.intValue();
                            }
                        }

                        int day = Utils.intervalDay(timestamp,curTime);
                        // A day value of 7 or more ends with NoCheck, whatever has been claimed.
                        if(day >= 7){
                            callback.NoCheck();
                            return;
                        }else{
                            if(claimedDays != null){
                                // Matches the day against the text of the array, such as "[0, 2]".
                                // Day 2 is found there and the method returns without a callback.
                                if(Arrays.toString(claimedDays).contains(day+"")){
                                    return;
                                }

                                // A day not greater than the last entry in iteration order also
                                // ends without a callback. With claimed {0, 2}, day 1 returns
                                // here.
                                if(day <= claimedDays[claimedDays.length-1]){
                                    return;
                                }

                            }
                        }

                        // On a first claim, claimedDays is still null and is passed as null.
                        callback.showLoginReward(day,claimedDays);

                    }
                }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    callback.onFailure();
                }
            });
    }

    /**
     * Writes reward_array.{day} = day with merge, and Firestore merges nested maps, so earlier
     * days stay. For example, day 3 adds "3" mapped to 3 next to any existing entries.
     */
    public void updateLoginReward(int day){
        if(FirebaseAuth.getInstance().getUid() == null) return;
        Map<String,Long> rewardArray = new HashMap<>();
        rewardArray.put(day+"",(long)day);
        Map<String,Object> map = new HashMap<>();
        map.put(TABLE_USER_REWARD_ARRAY,rewardArray);
        FirebaseFirestore.getInstance()
                .collection(TABLE_NAME_USER)
                .document(FirebaseAuth.getInstance().getUid())
                .set(map,SetOptions.merge());
    }

    /**
     * Reads versionCode, path and size from the first draw_data document. If any of the three is
     * absent, it calls onFailure rather than passing nulls on.
     */
    public void getDrawDataVersion(final HttpCallback.versionCallback callback){
        FirebaseFirestore.getInstance().collection(TABLE_NAME_DATA)
                .get()
                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                    @Override
                    public void onSuccess(QuerySnapshot documentSnapshots) {
                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                        if(documents == null || documents.size() == 0){
                            callback.onFailure();
                            return;
                        }
                        Long versionCode = documents.get(0).getLong("versionCode");
                        String path = documents.get(0).getString("path");
                        Long size = documents.get(0).getLong("size");
                        if(versionCode == null || path == null || size == null){
                            callback.onFailure();
                            return;
                        }
                        callback.onSuccess(versionCode,path,size);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        callback.onFailure();
                    }
                });
    }


    /**
     * The download limit is maxByte plus 1 MiB (1,048,576 bytes), and getBytes fails for a file
     * above the limit. For example, a size of 5,000,000 allows up to 6,048,576 bytes.
     */
    public void downloadDatabase(String path,long maxByte,final HttpCallback.downloadCallback callback){
        callback.onStart();
        FirebaseStorage.getInstance().getReference()
                .child(path)
                .getBytes(maxByte+1024*1024)
                .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                    @Override
                    public void onSuccess(byte[] bytes) {
                        callback.onSuccess(bytes);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        callback.onFailure();
                    }
                });
    }


    /**
     * Each call adds a separate document to the rate collection with the rating and both forms of
     * the current time. No result is reported.
     */
    public void saveRate(Float rate){
        Map<String,Object> map = new HashMap<>();
        map.put("rate",rate);
        map.put("timestamp",System.currentTimeMillis());
        map.put("time",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        FirebaseFirestore.getInstance().collection("rate").add(map);
    }

    /**
     * Reads ad/manager and returns without any callback when show_ad is absent or false or the
     * manager map is missing. Otherwise it picks an id from Utils.RandomByWeight, parses it as an
     * int, and loads the matching document from the detail subcollection.
     */
    public void getAd(final HttpCallback.adCallback callback){
        FirebaseFirestore.getInstance()
                .collection("ad")
                .document("manager")
                .get()
                .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                    @Override
                    public void onSuccess(DocumentSnapshot documentSnapshot) {
                            Boolean showAd = documentSnapshot.getBoolean("show_ad");
                            if(showAd == null || !showAd){
                                return;
                            }
                            Map managers = (Map) documentSnapshot.get("manager");
                            if(managers == null){
                                return;
                            }
                            int id;
                            try {
                                // Any exception from the weighted pick or from parsing its result
                                // as an int becomes an onFailure message, and no query is sent.
                                id = Integer.valueOf(Utils.RandomByWeight(managers));
                            }catch (Exception e){
                                callback.onFailure("随机获取广告id失败："+e);
                                return;
                            }

                            // Queries the detail subcollection under ad/manager itself, using the
                            // snapshot's own reference.
                            documentSnapshot.getReference()
                                .collection("detail")
                                .whereEqualTo("id",id)
                                .get()
                                .addOnSuccessListener(new OnSuccessListener<QuerySnapshot>() {
                                    @Override
                                    public void onSuccess(QuerySnapshot documentSnapshots) {
                                        List<DocumentSnapshot> documents = documentSnapshots.getDocuments();
                                        if(documents == null || documents.size() == 0){
                                            callback.onFailure("没有查询到这个广告id("+id+")的文档");
                                            return;
                                        }
                                        try{
                                            // Only the first match is used. toObject maps document
                                            // fields onto Ad by name, and any mapping exception is
                                            // reported through onFailure.
                                            Ad ad = documents.get(0).toObject(Ad.class);
                                            callback.onSuccess(ad);
                                        }catch (Exception e){
                                            callback.onFailure("Ad反序列化失败："+e);
                                        }
                                    }
                                });
                    }
                });
    }

}
