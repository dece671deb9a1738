package com.valvania.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One video picture. The SDK paints each frame into mPixel (ARGB, the real video size) and calls
 * SetBitmap; the picture is drawn scaled to the view, then scaled and panned by the electronic
 * zoom.
 */
public class VView extends View {
	public int[] mPixel = new int[1];
	private int m_iVideoWidth = 1;
	private int m_iVideoHeight = 1;
	private int m_iScreenWidth;
	private int m_iScreenHeight;
	Bitmap m_Bitmap;
	private float m_fScale = 1.0f;
	private float m_fMoveX = 0;
	private float m_fMoveY = 0;
	private Matrix m_Matrix = new Matrix();
	private Paint m_Paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public VView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A new size gets a new pixel buffer; the SDK is handed it afterwards.
	 */
	public void SetRealVideoSize(int _iWidth, int _iHeight) {
		if (!IsEqualVideoSize(_iWidth, _iHeight)) {
			m_iVideoWidth = _iWidth;
			m_iVideoHeight = _iHeight;
			mPixel = new int[_iWidth * _iHeight];
		}
	}

	public boolean IsEqualVideoSize(int _iWidth, int _iHeight) {
		return m_iVideoWidth == _iWidth && m_iVideoHeight == _iHeight;
	}

	/**
	 * The size the picture is drawn at while the view has not been laid out.
	 */
	public void SetCurrentScreenSize(int _iWidth, int _iHeight) {
		m_iScreenWidth = _iWidth;
		m_iScreenHeight = _iHeight;
	}

	/**
	 * The buffer becomes the picture drawn; the SDK may call this from its own thread.
	 */
	public void SetBitmap() {
		if (m_Bitmap == null || m_Bitmap.getWidth() != m_iVideoWidth || m_Bitmap.getHeight() != m_iVideoHeight) {
			m_Bitmap = Bitmap.createBitmap(m_iVideoWidth, m_iVideoHeight, Bitmap.Config.ARGB_8888);
		}
		m_Bitmap.setPixels(mPixel, 0, m_iVideoWidth, 0, 0, m_iVideoWidth, m_iVideoHeight);
		postInvalidate();
	}

	/** Electronic zoom: the picture scaled about the view's centre. */
	public void SetBigScale(float _fScale) {
		m_fScale = _fScale;
		postInvalidate();
	}

	/** Electronic zoom: the picture moved by the offsets. */
	public void SetZoomBig(int _iMoveX, int _iMoveY) {
		m_fMoveX += _iMoveX;
		m_fMoveY += _iMoveY;
		postInvalidate();
	}

	/** The picture back to its normal size and place. */
	public void SetScale() {
		m_fScale = 1.0f;
		m_fMoveX = 0;
		m_fMoveY = 0;
		postInvalidate();
	}

	/**
	 * Video pixels to view pixels: fitted to the view, then the zoom's scale and pan.
	 */
	Matrix DrawMatrix() {
		int iWidth = (getWidth() > 0) ? getWidth() : m_iScreenWidth;
		int iHeight = (getHeight() > 0) ? getHeight() : m_iScreenHeight;
		m_Matrix.setScale((float) iWidth / m_iVideoWidth, (float) iHeight / m_iVideoHeight);
		m_Matrix.postScale(m_fScale, m_fScale, iWidth / 2f, iHeight / 2f);
		m_Matrix.postTranslate(m_fMoveX, m_fMoveY);
		return m_Matrix;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (m_Bitmap != null) {
			canvas.drawBitmap(m_Bitmap, DrawMatrix(), m_Paint);
		}
	}
}
