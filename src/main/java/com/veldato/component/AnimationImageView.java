/*
 * Shows one bitmap or drawable scaled to the view's width and lets the user drag, pinch-zoom,
 * double-tap zoom and rotate it, with animations that grow from and shrink back to a thumbnail
 * rectangle. dispatchTouchEvent passes each event to a TouchAnalizer, which reports gestures to
 * onInvoke. onInvoke changes the shared state (scale, offsetX/offsetY, rotation, dragging) through
 * moveBy and applyZoom. draw reads that state, or the running animation's matrix in its place, and
 * writes the final offsets back, so clamping and centering carry over between frames. A Handler
 * delays single clicks so that a double click can cancel them, and fades the scroll bars out after
 * a drag.
 */
package com.veldato.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.common.util.DeviceUtil;
import com.common.util.ViewUtils;
import com.veldato.component.shield.Shieldable;
import com.veldato.component.touchanalizer.BehaviorListener;
import com.veldato.component.touchanalizer.TouchAnalizer;

public class AnimationImageView extends View implements Animation.AnimationListener, BehaviorListener {
	
	/**
	 * How long a single click waits before it is reported; a double click or a new ACTION_DOWN
	 * within this time removes the pending message.
	 */
	private static final long CLICK_DELAY_MS = 550L;
	
	private Bitmap bitmap;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean animationCentered = false;
	private Drawable drawable, hScrollBar, vScrollBar;
	/**
	 * Thumbnail rectangle, read as left, top, width, height: index 2 divided by viewWidth gives
	 * the start scale, and indices 0 and 1 are compared against this view's position.
	 */
	private int [] oriPicPos;
	// 布局完成后是否需要从原始位置展开
	private boolean layoutPending = true;
	private boolean scrollBarsVisible = false;
	/**
	 * Both animations are evaluated by hand in draw from the wall clock; fadeAnimation only drives
	 * the scroll bar alpha.
	 */
	private Animation currentAnimation, fadeAnimation;
	private Transformation currentTransformation, fadeTransformation;
	private float [] matrixValues;
	/**
	 * scale is relative to the fit-to-width size, so 1 means the image exactly fills the view
	 * width; rotations are in radians, with rotationDelta holding the gesture in progress.
	 */
	private float minScale = .5f, maxScale = 5f, scale = 1f, rotationBase = 0f, rotationDelta = 0f;
	/**
	 * offsetX and offsetY are the image's top-left corner in view pixels and are normally zero or
	 * negative.
	 */
	private int offsetX = 0, offsetY = 0, viewWidth, viewHeight;
	private View.OnClickListener clickListener;
	private LongClickListener longClickListener;
	private TouchAnalizer touchAnalizer = new TouchAnalizer();
	private float lastX = -1, lastY = -1;
	private boolean dragging = false, longPressed = false;
	private boolean transformEnabled = true;
	private float pinchX = 0, pinchY = 0, pivotX = 0, pivotY = 0;
	private boolean touchEnabled = true;
	// 适应屏幕大小
	private boolean fitToView = true;
	
	/**
	 * What 0 triggers is the delayed single-click callback; what 1 triggers is the scroll bar
	 * fade-out.
	 */
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// 准备回调 单击事件点击事件
				if (clickListener != null) {
					clickListener.onClick(AnimationImageView.this);
				}
			} else if (msg.what == 1) {
				// 滚动条开始淡出
				startFadeOut();
			}
		}
	};
	
	
	private Shieldable shieldableParent;
	private boolean shielded = false;
	// 多点触摸
	private boolean multiTouch = false;
	
	public AnimationImageView(Context context) {
		super(context);
		initView(context);
	}

	public AnimationImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public AnimationImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	
	/**
	 * 移动至原始位置
	 */
	private void animateToOriginalPosition() {
		// Grows the image from the thumbnail: scale goes from thumbnail width over view width up
		// to 1, and translation goes from the thumbnail position to the vertical centering offset.
		// For example, a 120-pixel-wide thumbnail in a 480-pixel view starts at scale 0.25.
		int [] oriPicPos = this.oriPicPos;
		if (oriPicPos != null && oriPicPos.length >= 4) {
			int [] totalViewXY = new int[2];
			//先获取包括所有padding的图片位置
			ViewUtils.getChildPos(this, null, totalViewXY);
			// Only the vertical position of this view is subtracted; the horizontal component is
			// ignored.
			totalViewXY[0] = 0;
			// 先缩放,然后平移
			int targetHeight;
			// Thumbnail height divided by the rate is only a fallback; a known image size replaces
			// it with the fit-to-width height. For example, an 800x600 bitmap in a 400-pixel-wide
			// view gives 300.
			float targetRate = (float) oriPicPos[2]/(float)viewWidth;
			targetHeight = (int)((float) oriPicPos[3] / targetRate);
			if (bitmap != null) {
				targetHeight = (bitmap.getHeight() * viewWidth / bitmap.getWidth());
			} else if(drawable != null) {
				if(drawable.getIntrinsicWidth() > 0) {
					targetHeight = drawable.getIntrinsicHeight() * viewWidth / drawable.getIntrinsicWidth();
				}
			}
			
			// 缩放动画
			ScaleAnimation scaleAnimation = new ScaleAnimation(targetRate, 1, targetRate,
					1, 0, 0);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			scaleAnimation.setDuration(300);

			// 平移动画
			TranslateAnimation translateAnimation = new TranslateAnimation(oriPicPos[0]
					- totalViewXY[0], 0, oriPicPos[1] - totalViewXY[1],
					(viewHeight > targetHeight) ? (viewHeight - targetHeight)/2 : 0);
			// The animation is run by draw and not by the framework, so it is initialized here
			// with the view size.
			translateAnimation.initialize(viewWidth, viewHeight, viewWidth, viewHeight);
			translateAnimation.setInterpolator(new DecelerateInterpolator());
			translateAnimation.setDuration(300);
			
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);
			// Keeps a drawable inside the animated bounds rather than at its intrinsic size.
			fitToView = true;
			startAnimation(animationSet);
		} else {
			// Without a thumbnail, only a bitmap is recentered vertically; a drawable is left
			// unchanged.
			if (bitmap != null) {
				int scaledHeight = (bitmap.getHeight() * viewWidth / bitmap.getWidth());
				offsetY = (viewHeight > scaledHeight) ? (viewHeight - scaledHeight)/2 : 0;
				invalidate();
			}
		}
	}
	
	private void setRotationDelta(float delta) {
		rotationDelta = delta;
	}

	private void setPivot(float x, float y) {
		pivotX = x;
		pivotY = y;
	}
	
	/**
	 * xp and yp are the fractions of the scaled image that should stay under the same screen
	 * point.
	 */
	private void zoomAt(float scale, float xp, float yp) {
		applyZoom(scale, xp, yp, true);
	}

	/**
	 * Clamps the target to [minScale, maxScale] and shifts the offset by (old - new) * size *
	 * fraction to keep the chosen point fixed. Example: width 400, scale 1 to 1.8, xp 0.5, offsetX
	 * 0 gives dx -160, and the point stays at x = 200.
	 */
	private void applyZoom(float absScale, float xp, float yp, boolean animated) {
		float dztScale;
		if ( absScale < minScale ) {
			absScale = minScale;
		}
		if ( absScale > maxScale ) {
			absScale = maxScale;
		}
		float dx = (scale-absScale)*viewWidth*xp;
		float dy = (scale-absScale)*viewHeight*yp;
		
		if ( animated ) {
			AnimationSet set = new AnimationSet( true );
			ScaleAnimation sa = new ScaleAnimation(scale, absScale, scale, absScale);
			// Duration is 300 ms per unit of scale change, so 1 to 1.8 takes 240 ms.
			sa.setDuration((int)(300*Math.abs(absScale-scale)));
			sa.setInterpolator(new DecelerateInterpolator ());
			set.addAnimation( sa );
			
			// Scale and translation both run between absolute values, so draw can read MSCALE_X
			// and MTRANS_X directly as scale and offset; offsetX itself gets its final value when
			// draw writes back the last frame.
			TranslateAnimation ta = new TranslateAnimation(offsetX, offsetX+dx, offsetY, offsetY+dy);
			ta.initialize(viewWidth, viewHeight, viewWidth, viewHeight);
			ta.setDuration((int)(300*Math.abs(absScale-scale)));
			ta.setInterpolator(new DecelerateInterpolator ());
			set.addAnimation( ta);
			
			startAnimation(set, true);
			// Set at once; draw uses the matrix scale until the animation ends.
			scale = absScale;
			
		} else {
			// The non-animated path, used during a pinch, moves the offsets directly.
			offsetX += dx;
			offsetY += dy;
			scale = absScale;
			invalidate();
		}
	}

	private void initView(Context context) {
		paint.setFilterBitmap(true);
		touchAnalizer.setListener(TouchAnalizer.BehaviorType.SINGLE_CLICK, this);
		// On SDK level 4 and below only one-finger drags are registered; newer levels get
		// multi-pointer drag and pinch.
		if ( DeviceUtil.getAndroidSDKVersion() <= 4 ) {
			touchAnalizer.setListener(TouchAnalizer.BehaviorType.SINGLE_DRAG, this);
		} else {
			touchAnalizer.setListener(TouchAnalizer.BehaviorType.DRAG, this);
			touchAnalizer.setListener(TouchAnalizer.BehaviorType.PINCH, this);
		}
		touchAnalizer.setListener(TouchAnalizer.BehaviorType.DOUBLE_CLICK, this);
		touchAnalizer.setListener(TouchAnalizer.BehaviorType.LONG_CLICK, this);
	}

	/**
	 * 拖动后显示滚动条,1秒后开始淡出
	 */
	private void scheduleFadeOut() {
		scrollBarsVisible = true;
		// Removing the pending message first means the bars fade one second after the last drag
		// step, not the first.
		messageHandler.removeMessages( 1 );
		messageHandler.sendEmptyMessageDelayed(1, 1000);
		invalidate();
	}

	/**
	 * 缩放至中心
	 */
	private void zoomToCenter(float scale){
		zoomAt(scale, 0.5f, 0.5f);
	}
	
	
	/**
	 * 移动操作
	 * @return 此次拖动是否由图片消费
	 */
	private boolean moveBy(float x, float y){
		// Turns the drag vector into length and angle, then turns it back by minus the current
		// rotation so the movement follows the rotated image's axes. A zero x is nudged to avoid
		// dividing by zero, and a negative x mirrors the angle. Example: (-3, 4) gives atan(4/3)
		// of about 0.927, then π minus that, about 2.214, and with no rotation back to (-3, 4).
		float distance = (float)Math.sqrt(x*x + y*y);
		if(0 == x)
		{
			x = 0.0000001f;
		}
		float angle = (float)Math.atan(y/Math.abs(x));
		if(x < 0){
			angle = (float)(Math.PI - angle);
		}
		
		// 将位移换算到旋转后的坐标系
		x = (float)Math.cos(angle - rotationBase - rotationDelta) * distance;
		y = (float)Math.sin(angle - rotationBase - rotationDelta) * distance;

		// The image always fits the view width, so its scaled width is just viewWidth * scale.
		float xMax = viewWidth;
		int scaledHeight;
		int scaledWidth;
		float targetRate = 0;
		
		// 计算缩放后的图片宽高
		if (bitmap != null) {
			targetRate = (float) viewWidth / bitmap.getWidth();
			scaledWidth = (int) (viewWidth * scale);
			scaledHeight = (int) (bitmap.getHeight() * scale * targetRate);
		} else if(drawable != null) {
			if(drawable.getIntrinsicWidth() <= 0) {
				return false;
			}
			targetRate = (float) viewWidth / drawable.getIntrinsicWidth();
			scaledWidth = (int) (viewWidth * scale);
			scaledHeight = (int) (drawable.getIntrinsicHeight() * scale * targetRate);
		} else {
			return false;
		}

		// Each flag stays true only if the move on that axis was applied without hitting an edge
		// or being centered.
		boolean wScrolledAll = true, hScrolledAll = true;
		// 横向是否显示完全?
		if(scaledWidth > xMax){
			// Keeps offsetX within [viewWidth - scaledWidth, 0]. For example, width 400 at scale 2
			// allows -400 to 0.
			if(offsetX + x > xMax - scaledWidth){
				offsetX += x;
			} else {
				offsetX = (int)(xMax - scaledWidth);
				wScrolledAll = false;
			}
			if(offsetX > 0){ 
				offsetX = 0;
				wScrolledAll = false;
			}
		} else {
			// An image narrower than the view is centered and cannot be dragged sideways.
			offsetX = (int)(xMax - scaledWidth)/2;
			wScrolledAll = false;
		}
		
		if(scaledHeight > viewHeight){
			if(offsetY + y > viewHeight - scaledHeight){
				offsetY += y;
			} else {
				offsetY = viewHeight - scaledHeight;
				hScrolledAll = false;
			}
			if(offsetY > 0){
				offsetY = 0;
				hScrolledAll = false;
			}
		} else {
			offsetY = (int)(viewHeight - scaledHeight)/2;
			hScrolledAll = false;
		}
		
		// Returns false, letting the parent take the gesture, when both axes were blocked, or when
		// the move is more than twice as long along an axis that was blocked. For example, a move
		// of (1, 10) with the height blocked gives false.
		boolean scrolledAll = true;
		if(wScrolledAll == false && hScrolledAll == false){
			scrolledAll = false;
		} else if(hScrolledAll == false && Math.abs(y) > 2*Math.abs(x)){
			scrolledAll = false;
		} else if (wScrolledAll == false && Math.abs(x) > 2*Math.abs(y)){
			scrolledAll = false;
		}
		
		if(scrolledAll){
			scheduleFadeOut();
		}
		
		invalidate();
		return scrolledAll;
	}

	/**
	 * 图片拖动结束开始消失动画
	 */
	private void startFadeOut(){
		// The listener (this) hides the bars in onAnimationEnd; draw samples this animation for
		// alpha.
		fadeAnimation = new AlphaAnimation(1, 0);
		fadeAnimation.setDuration(800);
		fadeAnimation.start();
		fadeAnimation.setAnimationListener(this);
		if(fadeTransformation == null){
			fadeTransformation = new Transformation();
		}
		invalidate();
	}

	/**
	 * 缩回原始位置的动画
	 * @param al 动画监听,可为空
	 * @return 是否开始了动画
	 */
	public boolean createBackAnimation(Animation.AnimationListener al) {
		// The reverse of the opening animation: scale goes from 1 to the thumbnail rate,
		// translation goes from the centering offset to the thumbnail position, and alpha falls to
		// 0.3 between 150 and 250 ms. Returns false when no thumbnail is set, after recentering a
		// bitmap vertically.
		if (oriPicPos != null && oriPicPos.length >= 4) {
			int [] totalViewXY = new int[2];
			ViewUtils.getChildPos(this, null,totalViewXY);
			totalViewXY[0] = 0;
			float targetRate;
			int targetHeight;
			targetRate = (float) oriPicPos[2]/(float)viewWidth;
			targetHeight = (int)((float) oriPicPos[3] / targetRate);
			
			if (bitmap != null && bitmap.getWidth() > 0) {
				targetHeight = (bitmap.getHeight() * viewWidth / bitmap.getWidth());
			} else if(drawable != null) {
				if(drawable.getIntrinsicWidth() > 0) {
					targetHeight = (drawable.getIntrinsicHeight() * viewWidth / drawable.getIntrinsicWidth());
				}
			}

			// 缩放动画
			ScaleAnimation scaleAnimation = new ScaleAnimation(1, targetRate, 1,
					targetRate, 0, 0);
			scaleAnimation.setInterpolator(new DecelerateInterpolator());
			scaleAnimation.setDuration(300);

			// 平移动画
			TranslateAnimation translateAnimation = new TranslateAnimation(0,
					oriPicPos[0] - totalViewXY[0],  (viewHeight > targetHeight) ? (viewHeight - targetHeight)/2 : 0,
					oriPicPos[1] - totalViewXY[1]);
			translateAnimation.initialize(viewWidth, viewHeight, viewWidth, viewHeight);
			translateAnimation.setInterpolator(new DecelerateInterpolator());
			translateAnimation.setDuration(300);

			// 透明动画
			AlphaAnimation aa = new AlphaAnimation(1, 0.3f);
			aa.setInterpolator(new LinearInterpolator());
			aa.setStartOffset(150);
			aa.setDuration(100);

			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(scaleAnimation);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(aa);
			if(al != null){
				animationSet.setAnimationListener(al);
			}
			fitToView = true;
			startAnimation(animationSet);
			return true;
		}
		if (bitmap != null) {
			int scaledHeight = (bitmap.getHeight() * viewWidth / bitmap.getWidth());
			offsetY = (viewHeight > scaledHeight) ? (viewHeight - scaledHeight)/2 : 0;
			invalidate();
		}
		return false;
	}

	// 触摸事件分发
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The shielding reported to the parent is recomputed on every event from these two flags
		// after the analyzer has seen the event; on ACTION_DOWN it is set whenever the image is
		// zoomed beyond 1.
		super.dispatchTouchEvent(ev);
		// 初始化判断标志
		multiTouch = false;
		shielded = false;
		
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			dragging = false;
			longPressed = false;
			// 移除点击事件
			messageHandler.removeMessages(0);
			if (scale>1){  //缩放
				shielded = true;
			}
		}
		touchAnalizer.inputTouchEvent(ev);
		
		if(null != shieldableParent){
			shieldableParent.setShielded(shielded || multiTouch);
		}
		// Always consumes the event, so the analyzer sees the whole gesture.
		return true;
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int xoffset = offsetX;
		int yoffset = offsetY;
		// A recycled bitmap draws nothing beyond the base view.
		if (bitmap != null && bitmap.isRecycled()) {
			return;
		}

		//实际的拉伸图像宽高度
		int sw = 0; // source width
		int sh = 0; // source height
		if (bitmap != null) {
			sw = bitmap.getWidth();
			sh = bitmap.getHeight();
		} else if (null != drawable) {
			sw = drawable.getIntrinsicWidth();
			sh = drawable.getIntrinsicHeight();
		}
		//拉伸比例
		float sourceToViewRatio = (float) viewWidth / ((sw > 0) ? sw : viewWidth);
		float unrotatedHeight = sh * sourceToViewRatio;
		float unrotatedWidth = sw * sourceToViewRatio;
		int scaledH = (int) (scale * unrotatedHeight);
		int scaledW = (int) (scale * unrotatedWidth);
		// An image shorter than the view is centered vertically; a taller one cannot have a
		// positive top offset.
		if(scaledH < viewHeight){
			yoffset = (int)(viewHeight - scaledH)/2;	
		} else if(scaledH >= viewHeight && offsetY > 0){
			offsetY = 0;
			yoffset = 0;
		}
		float usedScale = scale;

		boolean animating = false;
		// 如果触发了动画
		if (currentAnimation != null) {
			// While an animation runs, its matrix replaces the stored scale and offsets for this
			// frame.
			animating = currentAnimation.getTransformation(System
					.currentTimeMillis(), currentTransformation);

			currentTransformation.getMatrix().getValues(matrixValues);
			paint.setAlpha((int) (255 * currentTransformation.getAlpha()));
			usedScale = matrixValues[Matrix.MSCALE_X];
			xoffset = (int) matrixValues[Matrix.MTRANS_X];
			yoffset = (int) matrixValues[Matrix.MTRANS_Y];

			if (animationCentered) {
				int newScaledheight = (int) (unrotatedHeight * usedScale); 
				if(newScaledheight < viewHeight)
				{
					yoffset = (int)(viewHeight - newScaledheight)/2;
				}
				
				int newScaledWidth = (int) (unrotatedWidth * usedScale);
				// The empty branch keeps the animated x offset when the image is wider than the
				// view and its left edge is at or beyond the view's left edge; in every other case
				// x is centered.
				if(xoffset <= 0 && newScaledWidth > viewWidth){
					
				} else{
					xoffset = (int)(viewWidth - newScaledWidth)/2;
				}
				
			}
		} else {
			// Without an animation, x is centered when the image is not wider than the view or has
			// drifted right. For example, view 400 and image 300 give 50.
			if(xoffset > 0 || scaledW <= viewWidth) {
				xoffset = (viewWidth - scaledW)/2;
			}
			paint.setAlpha(255);
		}

		int w = (int) (viewWidth * usedScale);
		int h = (int) (unrotatedHeight * usedScale);

		double rotation = rotationBase+rotationDelta;
		double rotationPi = rotation/Math.PI;
		// Radians become degrees; adding 360 leaves the angle unchanged.
		float rotationDegree = (float)(rotationPi*180+360);
		canvas.rotate(rotationDegree, pivotX, pivotY); 
		int padLeft = getPaddingLeft();
		int padRight = getPaddingRight();
		if (bitmap != null) {
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			// Horizontal padding shrinks the destination rectangle; vertical padding is not
			// applied.
			Rect dst = new Rect(padLeft + xoffset, yoffset, xoffset + w - padRight, yoffset
					+ h);
			
			canvas.drawBitmap(bitmap, src, dst, paint);
		} else if (drawable != null) {
			if(fitToView) {
				drawable.setBounds(padLeft + xoffset, yoffset, xoffset + w - padRight, yoffset
						+ h);
			} else {
				// With fitToView off, the drawable is centered at its intrinsic size, ignoring
				// scale, offsets and animation.
				int imgH = drawable.getIntrinsicHeight();
				int imgW = drawable.getIntrinsicWidth();
				int imgL = (this.getWidth() - imgW) / 2;
				int imgT = (this.getHeight() - imgH) / 2;
				
				drawable.setBounds(imgL, imgT, imgW + imgL, imgH + imgT);
			}
			drawable.draw(canvas);
		}
		
		// Writing back makes clamping persist and leaves the image where the last animation frame
		// put it.
		offsetX = xoffset;
		offsetY = yoffset;
		if (scrollBarsVisible && (w > viewWidth || h > viewHeight)) {
			int alpha = 255;
			boolean fading = false;
			if (fadeAnimation != null) {
				fading = fadeAnimation.getTransformation(System
						.currentTimeMillis(), fadeTransformation);
				alpha = (int) (255 * fadeTransformation.getAlpha());
			}
			if (w > viewWidth && hScrollBar != null) {
				// Bar length and position follow the visible fraction. For example, view 400,
				// image 800 and offset -200 give a bar from 100 to 300.
				hScrollBar.setBounds(viewWidth * (xoffset * -1) / w, viewHeight
						- hScrollBar.getIntrinsicHeight(), viewWidth
						* (xoffset * -1 + viewWidth) / w, viewHeight);
				hScrollBar.setAlpha(alpha);
				hScrollBar.draw(canvas);
			}
			if (h > viewHeight && vScrollBar != null) {
				vScrollBar.setBounds(viewWidth - vScrollBar.getIntrinsicWidth(),
						viewHeight * (yoffset * -1) / h, viewWidth,
						viewHeight * (yoffset * -1 + viewHeight) / h);
				vScrollBar.setAlpha(alpha);
				vScrollBar.draw(canvas);
			}
			animating |= fading;
		}

		// Redraws every frame while either animation runs; currentAnimation is cleared once it
		// finishes, while fadeAnimation is cleared in onAnimationEnd.
		if (animating) {
			invalidate();
		} else {
			currentAnimation = null;
		}
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public Drawable getDrawable() {
		return drawable;
	}

	@Override
	public void invalidate(int l, int t, int r, int b) {
		// Any partial invalidation, such as one from the drawable callback, redraws the whole
		// view.
		super.invalidate();
	}

	// 动画监听
	@Override
	public void onAnimationEnd(Animation animation) {
		// Only fadeAnimation registers this listener, so this ends the scroll bar fade.
		scrollBarsVisible = false;
		fadeAnimation = null;
		invalidate();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	// 触摸行为监听
	@Override
	public boolean onInvoke(TouchAnalizer.BehaviorType type, float x, float y, int pointerCount) {
		
		// With touch disabled, single and double clicks still reach the click listener after the
		// delay, and every other gesture is ignored.
		if (!touchEnabled) {
			if (type == TouchAnalizer.BehaviorType.DOUBLE_CLICK || type == TouchAnalizer.BehaviorType.SINGLE_CLICK) {
				messageHandler.sendEmptyMessageDelayed(0, CLICK_DELAY_MS);
			}
			return true;
		}
		
		// Stays set until the next ACTION_DOWN clears it in dispatchTouchEvent.
		if(longPressed)
		{
			//对于SINGLE_DRAG 在长按时需要屏蔽其他手势
			return true;
		}
		
		// 针对行为进行不同的响应操作
		switch(type) {
		case SINGLE_CLICK: {
			// 稍微延迟一下,就为了避免双击的误判
			messageHandler.sendEmptyMessageDelayed(0, CLICK_DELAY_MS);
			break;
		}
		case DRAG:
		case SINGLE_DRAG: {
			if(transformEnabled){
				// The first drag event only records an anchor. When moveBy gives the drag up,
				// dragging resets so the next event anchors again, and shielded stays false so the
				// parent can take over.
				if ( !dragging ){
					lastX = x;
					lastY = y;
					dragging = true;
				} else {
					shielded =  moveBy(x-lastX, y-lastY);
					lastX = x;
					lastY = y;
					if(!shielded){
						dragging = false;
					}
				}
				if( pointerCount == 2 ){
					dragging = false;
				}
			}
			if(null != longClickListener){
				// Any drag closes the long-click menu, whether or not the image moved.
				longClickListener.onCancelMenu();
			}
			break;
		}
		case DOUBLE_CLICK: {
			messageHandler.removeMessages(0);//双击的时候不执行单击操作
			if(transformEnabled){
				// Toggles between 1 and 1.8. The tap point becomes a fraction of the scaled view
				// size; for example, x 200 with offset 0, width 400 and scale 1 gives 0.5.
				if (scale>1.5){
					zoomAt(1, (x-offsetX)/(viewWidth*scale), (y-offsetY)/(viewHeight*scale));
				} else {
					zoomAt(1.8f, (x-offsetX)/(viewWidth*scale), (y-offsetY)/(viewHeight*scale));
				}
			}
			break;
		}
		case PINCH: {
			if(transformEnabled){
				multiTouch = true;
				// pointerCount marks the pinch phase here: 0 records the focus, 1 zooms to scale *
				// x / y without animation (x 300 and y 200 at scale 1 gives 1.5), and 2 returns to
				// 1 if the image ended smaller.
				switch ( pointerCount ){
					case 0: {
						pinchX = x;
						pinchY = y;
						break;
					}
					case 1: {
						float target = (x*scale/y);
						applyZoom(target, (pinchX-offsetX)/(viewWidth*scale), (pinchY-offsetY)/(viewHeight*scale), false);
						break;
					}
					case 2: {
						if(scale<1){
							zoomToCenter(1);
						}
						break;
					}
				}
			}
			break;
		}
		case ROTATE: {
			if(transformEnabled){
				multiTouch = true;
				// Same phases for rotation: 0 sets the pivot, 1 sets the gesture delta to y - x,
				// and 2 folds the delta into the base angle.
				switch(pointerCount){
					case 0: {
						setPivot(x, y);
						break;
					}
					case 1: {
						setRotationDelta(y-x);
						break;
					}
					case 2: {
						rotationBase += rotationDelta;
						setRotationDelta(0);
						break;
					}
				}
			}
			break;
		}
		case LONG_CLICK: {
			if(longClickListener != null){
				// Set only when a listener exists, so without one, gestures after a long press
				// still work.
				longPressed = true;
				longClickListener.onLongClick((int)x, (int)y);
			}
			break;
		}
		}
		
		return true;
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// These replace the bitmap-sized values set by setImageBitmap.
		viewWidth = right - left;
		viewHeight = bottom - top;
		if (drawable != null) {
			int padLeft = getPaddingLeft();
			int padRight = getPaddingRight();
			
			drawable.setBounds(padLeft + 0, 0, viewWidth - padRight, viewHeight);
		}
		
		// The expansion runs once after a startAnimationAfterLayout call; moveBy(0, 0) then clamps
		// or centers the offsets for the new size.
		if (layoutPending) {
			animateToOriginalPosition();
			layoutPending = false;
		}
		moveBy(0,0);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		this.transformEnabled = true;
		drawable = null;
		
		fitToView = true;
		
		if (this.bitmap != null) {
			// Temporary sizes until onLayout supplies the view's real bounds.
			viewWidth = this.bitmap.getWidth();
			viewHeight = this.bitmap.getHeight();
			requestLayout();
		}
		invalidate();
	}

	public void setImageDrawable(Drawable drawable) {
		this.drawable = drawable;
		if (this.drawable != null) {
			// setImageDrawable(drawable, isFitImageToView) sets this flag before arriving here.
			if(fitToView) {
				this.drawable.setBounds(0, 0, getWidth(), getHeight());
			} else {
				int imgH = this.drawable.getIntrinsicHeight();
				int imgW = this.drawable.getIntrinsicWidth();
				int imgL = (this.getWidth() - imgW) / 2;
				int imgT = (this.getHeight() - imgH) / 2;
				
				this.drawable.setBounds(imgL, imgT, imgW + imgL, imgH + imgT);
			}
			// Together with verifyDrawable, lets the drawable's own invalidations redraw this
			// view.
			this.drawable.setCallback(this);
			if (drawable.isStateful())
				drawable.setState(getDrawableState());
			bitmap = null;
			this.transformEnabled = true;
		}
		invalidate();
	}
	
	public void setImageDrawable(Drawable drawable, boolean isFitImageToView) {
		fitToView = isFitImageToView;
		
		setImageDrawable(drawable);
	}
	
	public void setLongClickListener(LongClickListener longClickListener) {
		this.longClickListener = longClickListener;
	}

	public void setOnClickListener(View.OnClickListener clicklistener) {
		this.clickListener = clicklistener;
	}

	/**
	 * 设置原始缩略图位置.
	 * <p/>
	 * 当图片结束浏览之后，需要收缩成缩略图消失
	 * 
	 * @param pos
	 *            此资源的初始位置
	 */
	public void setOriPicPos(int[] pos) {
		// Stores the rectangle for createBackAnimation and cancels any pending opening expansion.
		oriPicPos = pos;
		layoutPending = false;
	}

	public void setShieldableParent(Shieldable parent){
		this.shieldableParent = parent;
	}
	
	public void setTounchEnable(boolean toEnable) {
		this.touchEnabled = toEnable;
	}
	public void sethScrollBar(Drawable hScrollBar) {
		this.hScrollBar = hScrollBar;
	}

	/** 垂直滚动条样式 */
	public void setvScrollBar(Drawable vScrollBar) {
		this.vScrollBar = vScrollBar;
	}

	@Override
	public void startAnimation(Animation animation) {
		startAnimation(animation, false);
	}
	
	public void startAnimation(Animation animation, boolean centered) {
		// Does not call the framework's version, so draw alone advances the animation; a null
		// animation still updates the centered flag.
		currentAnimation = animation;
		if (currentAnimation != null) {
			currentAnimation.start();
			currentTransformation = new Transformation();
			matrixValues = new float[9];
			invalidate();
		}
		animationCentered = centered;
	}
	
	/** 布局完毕之后才开始做动画 */
	public void startAnimationAfterLayout(int[] pos) {
		layoutPending = true;
		oriPicPos = pos;
	}

	protected boolean verifyDrawable(Drawable who) {
		return drawable == who || super.verifyDrawable(who);
	}

	/** 长按监听 */
	public interface LongClickListener {
		/**
		 * Receives the long-press point as whole view pixels; onCancelMenu is called on every drag
		 * event.
		 */
		public void onLongClick (int viewX, int viewY);
		public void onCancelMenu();
	}
}
