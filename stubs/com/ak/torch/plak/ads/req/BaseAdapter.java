/*
 * Stand-in for the ad platforms behind the Torch SDK (its own "Ak" platform and the GDT, InMobi,
 * Oppo, Vivo, Xiaomi, CSJ and Huawei adapters), not those platforms: what their stand-in adapters
 * share. A request is answered on the main looper, like the platforms' callbacks: ads made from
 * the request (ad space id, type, size, count) or, when the request names no ad space, the failure
 * callback. A cancelled request answers nothing. Each ad's picture is a solid block of the asked
 * size written to the cache folder; a video ad names a video file there that the stand-in does not
 * make.
 */
package com.ak.torch.plak.ads.req;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak.base.app.AppContext;
import com.ak.base.image.ImageLoader;
import com.ak.base.util.JsonUtils;
import com.ak.torch.base.model.AdRequest;
import com.ak.torch.core.ad.AdController;
import com.ak.torch.core.ad.AdWrapper;
import com.ak.torch.core.loader.AdLoadListener;
import com.ak.torch.core.loader.CancellableAdRequester;
import com.ak.torch.plak.ads.model.AkAdModel;
import com.ak.torch.plak.bean.AkAdBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BaseAdapter implements CancellableAdRequester {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int[] COLORS = {0xFF1E5AA8, 0xFFE0592A, 0xFF2E9E5B, 0xFF8E44AD};
    protected final AdRequest request;
    private final AdLoadListener listener;
    private final String network;
    private final boolean list;
    private final boolean video;
    private boolean cancelled;

    /** list: the platform answers a list of ads, else one ad; video: its ads are video ads. */
    protected BaseAdapter(AdRequest request, AdLoadListener listener, String network, boolean list, boolean video) {
        this.request = request;
        this.listener = listener;
        this.network = network;
        this.list = list;
        this.video = video;
    }

    @Override
    public void request() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) return;
                int platform = request.getPlatformId();
                if (TextUtils.isEmpty(request.getAdInfo().getAdSpaceId())) {
                    listener.onError(platform, false, 5004, "no ad for ad space ''");
                    return;
                }
                int count = list ? request.getAllowedCount(Math.max(1, request.getMaxCount())) : 1;
                List<AkAdModel> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(make(i));
                }
                listener.onSuccess(new AdLoadListener.Result<>(answer(ads), platform));
            }
        });
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    /** What the platform hands the SDK: the list of ads, or the first one. */
    protected Object answer(List<AkAdModel> ads) {
        if (!list) return new AdWrapper(ads.get(0));
        List<AdController> controllers = new ArrayList<>();
        for (AkAdModel ad : ads) controllers.add(new AdWrapper(ad));
        return controllers;
    }

    /** The index-th ad for the request: its size is the first one the ad space asks for. */
    private AkAdModel make(int index) {
        String space = request.getAdInfo().getAdSpaceId();
        String id = network + "-" + space + "-" + request.getRequestId().substring(0, 8) + "-" + index;
        int w = 720;
        int h = 405;
        JSONArray sizes = request.getAdInfo().getSizes();
        if (sizes != null && sizes.length() > 0) {
            w = sizes.optJSONObject(0).optInt("w");
            h = sizes.optJSONObject(0).optInt("h");
        }
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "plid", request.getPlatformId());
        JsonUtils.put(json, "adid", id);
        JsonUtils.put(json, "crid", "cr-" + id);
        JsonUtils.put(json, "title", network + " 广告 " + (index + 1));
        JsonUtils.put(json, "desc", "广告位 " + space);
        JsonUtils.put(json, "btntext", "下载");
        JsonUtils.put(json, "ext_text", network);
        JsonUtils.put(json, "w", w);
        JsonUtils.put(json, "h", h);
        String picture = picture(w, h, COLORS[index % COLORS.length]);
        if (w == 324 && h == 210) {
            JSONArray imgs = new JSONArray();
            for (int i = 0; i < 3; i++) {
                JSONObject img = new JSONObject();
                JsonUtils.put(img, "url", picture(w, h, COLORS[(index + i) % COLORS.length]));
                imgs.put(img);
            }
            JsonUtils.put(json, "contentimg", "");
            JsonUtils.put(json, "imgs", imgs);
        } else {
            JsonUtils.put(json, "contentimg", picture);
        }
        JsonUtils.put(json, "logo", picture(72, 72, COLORS[(index + 1) % COLORS.length]));
        JsonUtils.put(json, "action_type", 2);
        JsonUtils.put(json, "app_pkg", "com.example.ad." + network.toLowerCase() + ".r" + request.getRequestId().substring(0, 8) + "_" + index);
        JsonUtils.put(json, "app_name", network + " App " + (index + 1));
        JsonUtils.put(json, "landing_url", "https://ad.example/" + id);
        JsonUtils.put(json, "deeplink", "torchad://" + id);
        if (video) {
            JsonUtils.put(json, "video", "file://" + new File(dir(), id + ".mp4").getAbsolutePath());
            JsonUtils.put(json, "duration", 15);
        }
        JSONObject ext = new JSONObject();
        JsonUtils.put(ext, "adspaceid", space);
        JsonUtils.put(ext, "reqid", request.getRequestId());
        JsonUtils.put(ext, "index", index);
        JsonUtils.put(ext, "adtype", request.getAdType());
        JsonUtils.put(json, "torchext", ext);
        return new AkAdModel(new AkAdBean(json), request.getAdType(), (byte) 0);
    }

    private static File dir() {
        File dir = new File(AppContext.getContext().getCacheDir(), "torch_standin");
        dir.mkdirs();
        return dir;
    }

    /** A file:// url of a block of the color, at most 200 px on its long side. */
    private static String picture(int w, int h, int color) {
        float scale = Math.min(1f, 200f / Math.max(1, Math.max(w, h)));
        File file = new File(dir(), w + "x" + h + "-" + Integer.toHexString(color) + ".png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException ignored) {
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    /** The ad as a platform draws it: its picture, its title and a close mark. */
    protected static View card(Context context, AkAdModel ad, View.OnClickListener click, View.OnClickListener close) {
        FrameLayout card = new FrameLayout(context);
        card.setBackgroundColor(Color.WHITE);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.displayImage(ad.getImageUrl(), image);
        card.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView title = new TextView(context);
        title.setText(ad.getReportJson().optString("title"));
        title.setTextColor(Color.WHITE);
        title.setBackgroundColor(0x99000000);
        card.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView closeMark = new TextView(context);
        closeMark.setText("×");
        closeMark.setTextColor(Color.WHITE);
        closeMark.setBackgroundColor(0x99000000);
        closeMark.setGravity(Gravity.CENTER);
        closeMark.setTag("close");
        card.addView(closeMark, new FrameLayout.LayoutParams(72, 72, Gravity.TOP | Gravity.RIGHT));
        card.setOnClickListener(click);
        closeMark.setOnClickListener(close);
        return card;
    }
}
