/*
 * Maps a DSP ad response to a numeric display template code, and declares the parse and load
 * methods each DSP adapter implements. resolveAdType passes the configured ad type and a
 * caller-chosen mode to resolveTemplate. resolveTemplate first picks a code from the mode, then
 * checks that the response entity has the fields that layout needs, and falls back to
 * resolveTypeFromMedia when it does not. For icon layouts it then fills a missing icon, title or
 * description directly on the entity, so callers get a modified entity back.
 */
package com.android.sdk.ad.dsp.core.common.dsp;

import android.content.Context;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.bean.config.DspConfigInfo;

import java.util.List;

import org.json.JSONObject;

public abstract class DspAdapter {

	/**
	 * The modes evaluate to 1, 10, 20 (21 to 24), 30 (31 to 34) and 40; they are the case labels
	 * in resolveTemplate, so they must stay distinct compile-time constants.
	 */
	protected static final int MODE_BASE = 10 / 10;
	protected static final int MODE_SECOND = MODE_BASE * 10;

	protected static final int MODE_THIRD = MODE_SECOND * 2;
	protected static final int MODE_THIRD_IMG = MODE_THIRD + 1;
	protected static final int MODE_THIRD_ICON = MODE_THIRD + 2;
	protected static final int MODE_THIRD_TEXT = MODE_THIRD + 3;
	protected static final int MODE_THIRD_HTML = MODE_THIRD + 4;
	protected static final int MODE_FOURTH = MODE_SECOND * 3;
	protected static final int MODE_FOURTH_IMG = MODE_FOURTH + 1;
	protected static final int MODE_FOURTH_ICON = MODE_FOURTH + 2;
	protected static final int MODE_FOURTH_TEXT = MODE_FOURTH + 3;
	protected static final int MODE_FOURTH_HTML = MODE_FOURTH + 4;
	protected static final int MODE_FIFTH = MODE_SECOND * 4;

	public static final int NO_AD_TYPE = -1;

	/**
	 * Subclasses read a DSP's JSON reply here; AdListResponse is the subclass
	 * Dsp360Provider.createParser hands out.
	 */
	public abstract void parseResponse(JSONObject responseParam);

	public abstract List<ZZAdEntity> loadAds(Context ctx, DspConfigInfo info);

	/**
	 * The configured ad type from info becomes dspAdType, and the caller's adType argument becomes
	 * the mode, so the argument is matched against the MODE_ constants rather than against ad
	 * types 1 to 4.
	 */
	public static int resolveAdType(int adType, ZZAdEntity responseEntity, DspConfigInfo info){
        return resolveTemplate(info.getAdType(), adType, responseEntity, info);
    }

	// Template codes: the ones digit is the layout (1 image, 2 icon, 3 text, 4 html),
	// the tens give the ad type (type 4 -> 0, 1 -> 20, 2 -> 40, 3 -> 60).
    public static int resolveTemplate(int dspAdType, int mode, ZZAdEntity responseEntity, DspConfigInfo info){
		// Without an entity or config there is nothing to inspect, so 0 means no template.
		if(responseEntity == null || info == null){
			return 0;
		}

		int template = 0;
		// The generic modes 1, 10, 20 and 30 combine a layout with the configured ad type; for
		// example, mode 10 with dspAdType 1 gives 22. The suffixed modes 21 to 24 and 31 to 34
		// return a fixed code whatever the ad type. A dspAdType outside 1 to 4 leaves 0 in the
		// generic cases.
		switch (mode){
			case MODE_BASE:
				if(dspAdType == 4){
					template = 3;
				}else if(dspAdType == 1){
					template = 23;
				}else if(dspAdType == 2){
					template = 43;
				}else if(dspAdType == 3){
					template = 63;
				}
				break;
			case MODE_SECOND:
				if(dspAdType == 4){
					template = 2;
				}else if(dspAdType == 1){
					template = 22;
				}else if(dspAdType == 2){
					template = 42;
				}else if(dspAdType == 3){
					template = 62;
				}
				break;
			case MODE_THIRD:
				if(dspAdType == 4){
					template = 1;
				}else if(dspAdType == 1){
					template = 21;
				}else if(dspAdType == 2){
					template = 41;
				}else if(dspAdType == 3){
					template = 61;
				}
				break;
			case MODE_THIRD_IMG:
				template = 1;
				break;
			case MODE_THIRD_ICON:
				template = 21;
				break;
			case MODE_THIRD_TEXT:
				template = 41;
				break;
			case MODE_THIRD_HTML:
				template = 61;
				break;
			case MODE_FOURTH:
				if(dspAdType == 4){
					template = 4;
				}else if(dspAdType == 1){
					template = 24;
				}else if(dspAdType == 2){
					template = 44;
				}else if(dspAdType == 3){
					template = 64;
				}
				break;
			case MODE_FOURTH_IMG:
				template = 4;
				break;
			case MODE_FOURTH_ICON:
				template = 24;
				break;
			case MODE_FOURTH_TEXT:
				template = 44;
				break;
			case MODE_FOURTH_HTML:
				template = 64;
				break;
			// Chooses only by content and gives codes 1 to 4 whatever the ad type, with the same
			// priority order resolveTypeFromMedia uses for type 4.
			case MODE_FIFTH:
				if(!TextUtils.isEmpty(responseEntity.getImgUrl())){
					template = 1;
				}else if(!TextUtils.isEmpty(responseEntity.getIconUrl()) && (!TextUtils.isEmpty(responseEntity.getTitle()) || !TextUtils.isEmpty(responseEntity.getDesc()))){
					template = 2;
				}else if(!TextUtils.isEmpty(responseEntity.getHtml())){
					template = 4;
				}else if(!TextUtils.isEmpty(responseEntity.getTitle()) || !TextUtils.isEmpty(responseEntity.getDesc())){
					template = 3;
				}
				break;

			// Any other mode, including NO_AD_TYPE, chooses purely from the entity's content.
			default:
				template = resolveTypeFromMedia(dspAdType, responseEntity);
				break;
		}

		// Each layout needs certain fields: image needs imgUrl; icon needs an image or icon URL
		// plus a title or description; html needs html; text needs a title or description. If they
		// are missing, the content-based choice replaces the template, and that result is not
		// checked again and may be 0. For example, mode 20 with dspAdType 2 gives 41; with no
		// imgUrl but with an iconUrl and a title it becomes 42.
		if(template == 1 || template  == 21 || template == 41 || template == 61){
            if(TextUtils.isEmpty(responseEntity.getImgUrl())){
                template = resolveTypeFromMedia(dspAdType, responseEntity);
            }
        }else if(template == 2 || template == 22 || template == 42 || template == 62){
            if((TextUtils.isEmpty(responseEntity.getImgUrl()) && TextUtils.isEmpty(responseEntity.getIconUrl()))
                    || (TextUtils.isEmpty(responseEntity.getTitle()) && TextUtils.isEmpty(responseEntity.getDesc()))){
                template = resolveTypeFromMedia(dspAdType, responseEntity);
            }
        }else if(template == 4 || template == 24 || template == 44 || template == 64){
            if(TextUtils.isEmpty(responseEntity.getHtml())){
                template = resolveTypeFromMedia(dspAdType, responseEntity);
            }
        }
        else if(template == 3 || template == 23 || template == 43 || template == 63){
            if(TextUtils.isEmpty(responseEntity.getTitle()) && TextUtils.isEmpty(responseEntity.getDesc())){
                template = resolveTypeFromMedia(dspAdType, responseEntity);
            }
        }

		// An icon layout can pass the check with only an image URL, so the image URL is copied
		// into the icon field, writing to the entity itself.
		if(template == 2 || template == 22 || template == 42 || template == 62){
			if(TextUtils.isEmpty(responseEntity.getIconUrl())){
				responseEntity.setIconUrl(responseEntity.getImgUrl());
			}

			// For ad types 2 and 3, an empty title takes the description, or an empty description
			// takes the title, so both are filled when either was.
			if(template == 42 || template == 62){
				if(TextUtils.isEmpty(responseEntity.getTitle())){
					responseEntity.setTitle(responseEntity.getDesc());
				}else if(TextUtils.isEmpty(responseEntity.getDesc())){
					responseEntity.setDesc(responseEntity.getTitle());
				}
			}
		}

		return template;
	}

    /**
     * The priority is image, then icon with some text, then html, then text alone, and the tens
     * come from adType (4 gives 0, 1 gives 20, 2 gives 40, 3 gives 60). Returns 0 when adType is
     * outside 1 to 4 or the entity has none of these fields. For example, adType 3 with an empty
     * imgUrl, an iconUrl and a description gives 62.
     */
    private static int resolveTypeFromMedia(int adType, ZZAdEntity  entity){
        int template = 0;
        if(entity == null){
            return 0;
        }

        if(adType == 4){
            if(!TextUtils.isEmpty(entity.getImgUrl())){
                template = 1;
            }else if(!TextUtils.isEmpty(entity.getIconUrl()) && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc()))){
                template = 2;
            }else if(!TextUtils.isEmpty(entity.getHtml())){
                template = 4;
            }else if(!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())){
                template = 3;
            }

        }else if(adType == 1){
            if(!TextUtils.isEmpty(entity.getImgUrl())){
                template = 21;
            }else if(!TextUtils.isEmpty(entity.getIconUrl()) && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc()))){
                template = 22;
            }else if(!TextUtils.isEmpty(entity.getHtml())){
                template = 24;
            }else if(!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())){
                template = 23;
            }

        }else if(adType == 2){
            if(!TextUtils.isEmpty(entity.getImgUrl())){
                template = 41;
            }else if(!TextUtils.isEmpty(entity.getIconUrl()) && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc()))){
                template = 42;
            }else if(!TextUtils.isEmpty(entity.getHtml())){
				template = 44;
            }else if(!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())){
                template = 43;
            }
        }else if(adType == 3){
            if(!TextUtils.isEmpty(entity.getImgUrl())){
                template = 61;
            }else if(!TextUtils.isEmpty(entity.getIconUrl()) && (!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc()))){
                template = 62;
            }else if(!TextUtils.isEmpty(entity.getHtml())){
                template = 64;
            }else if(!TextUtils.isEmpty(entity.getTitle()) || !TextUtils.isEmpty(entity.getDesc())){
                template = 63;
            }
        }
        return template;
    }
}
