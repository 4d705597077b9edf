/*
 * Keeps a list of CollageCardView cards built from bitmaps and lays them out as child views by one
 * of three schemes. addImage only queues a card; nothing shows until arrangeCards runs, and that
 * uses the width and height recorded by the last onMeasure. Scheme 1 scatters every card at its
 * intrinsic size, scheme 2 scales the cards into grid-sized cells and places and tilts them at
 * random without heavy overlap, and scheme 3 shows the last card filling the view. Border and
 * fixed-size settings are applied to each card as it is added.
 */
package android.widget.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CollageFingerView extends RelativeLayout {

	/**
	 * Layout order for arrangeCards; a card's cancel handle removes entries from this list through
	 * getListCards.
	 */
	private List<CollageCardView> cards = new ArrayList<>();
	private boolean fixedCollage = false;
	private boolean showBorder=false;

	private Context context;
	private final Random random =new Random();
	/**
	 * Size from the last onMeasure; zero before the view is first measured.
	 */
	private int width;
	private int height;

	public CollageFingerView(Context context) {
		this(context,null,0);
	}

	public CollageFingerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CollageFingerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;

		// Lets touches split across children, so several cards can take pointers at once.
		setMotionEventSplittingEnabled(true);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width=MeasureSpec.getSize(widthMeasureSpec);
		height=MeasureSpec.getSize(heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Returns the list itself, so changes made through it change what arrangeCards lays out.
	 */
	public List<CollageCardView> getListCards(){
		return cards;
	}

	private void addCard(CollageCardView card){
		cards.add(card);
	}

	/**
	 * Only cards already in the list are updated; width is in dp, as the card's setter expects.
	 */
	public void setBorderWidth(int width) {
		if (!cards.isEmpty()) {
			for (CollageCardView card:cards){
				card.setBorderWidth(width);
				card.invalidate();
			}
		}
	}
	public void setBorderColor(int color) {
		if (!cards.isEmpty()) {
			for (CollageCardView card:cards){
				card.setBorderColor(color);
				card.invalidate();
			}
		}
	}

	/**
	 * Stored only; it reaches each card the next time arrangeCards adds that card.
	 */
	public void setShowBorder(boolean b){
		showBorder=b;
	}

	public void arrangeCards(int scheme){
		if (!cards.isEmpty()){
			if (scheme==1) {
				// Each card keeps its intrinsic size and gets a random offset from -width/4 up to
				// 3*width/4, and the same for height. Example: a width of 800 gives left margins
				// from -200 to 599. The right and bottom margins are the negatives of the left and
				// top ones.
				removeAllViews();
				for (CollageCardView card : cards) {


					RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
							card.getIntrinsicWidth(), card.getIntrinsicHeight());
					int randomLeft = (width > 0 ? random.nextInt(width) : 0) - width / 4;
					int randomTop = (height > 0 ? random.nextInt(height) : 0) - height / 4;

					params1.leftMargin = randomLeft;
					params1.topMargin = randomTop;
					params1.rightMargin = -randomLeft;
					params1.bottomMargin = -randomTop;

					if (fixedCollage) card.lockSize();
					card.setShowBorder(showBorder);
					addView(card, params1);
				}
			}
			else if (scheme==2){
				List<CellBounds> placedCells;

				// Each cell side is the view size divided by the square root of the card count;
				// for example, 4 cards in an 800x600 view give 400x300 cells.
				int cellWidth= (int) (width/Math.sqrt(cards.size()));
				int cellHeight= (int) (height/Math.sqrt(cards.size()));

				do {
					placedCells=new ArrayList<CellBounds>();
					removeAllViews();

					int attemts=0;
					for (CollageCardView card : cards) {
						card.unlockSize();
						int cardWidth=card.getIntrinsicWidth();
						int cardHeight=card.getIntrinsicHeight();
						// ratio fits the card inside one cell while keeping its aspect ratio: a
						// 600x300 card in a 400x300 cell gives max(1.5, 1.0) = 1.5 and a size of
						// 400x200.
						float ratio=Math.max((float)cardWidth/(float)cellWidth, (float)cardHeight/(float)cellHeight);
						RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams((int)(cardWidth/ratio), (int)(cardHeight/ratio));

						boolean foundPlace;
						CellBounds possibleBound;
						attemts=0;
						// Up to 100 random spots are tried per card.
						do {
							//determine random place
							possibleBound = new CellBounds();
							// The random top-left keeps the card inside the view; when the card is
							// as large as the view or larger, the offset is 0.
							possibleBound.left = (width - params1.width > 0) ? random.nextInt(width - params1.width) : 0;
							possibleBound.right = possibleBound.left + params1.width;
							possibleBound.top = (height - params1.height > 0) ? random.nextInt(height - params1.height) : 0;
							possibleBound.bottom = possibleBound.top + params1.height;

							//check possibility to place card
							foundPlace = true;
							for (CellBounds cell : placedCells) {
								// Each placed cell is shrunk inward by a quarter cell on every
								// side, and a spot that touches or crosses that inner box is
								// rejected, so cards may still overlap near their edges.
								if (possibleBound.bottom >= (cell.top + cellHeight / 4) && possibleBound.top <= (cell.bottom - cellHeight / 4) &&
										possibleBound.right >= (cell.left + cellWidth / 4) && possibleBound.left <= (cell.right - cellWidth / 4)) {
									foundPlace = false;
									break;
								}

							}
						} while (!foundPlace && ++attemts<100);

						// cells of no size (view not measured yet) can't shrink: place the card anyway
						if (foundPlace || cellWidth == 0 || cellHeight == 0){
							// The accepted box is recorded so later cards in this pass are tested
							// against it.
							placedCells.add(possibleBound);
							params1.setMargins(possibleBound.left, possibleBound.top, 0, 0);



							card.setLayoutParams(params1);
							if (fixedCollage) card.lockSize();
							card.setShowBorder(showBorder);
							addView(card, params1);
						} else {
							// no free place found: shrink the cells and start over
							break;
						}
					}

					// attemts reaches 100 only when the card just tried found no spot; the cells
					// then shrink by 10%, so 400x300 becomes 360x270, and every card is placed
					// again.
					if (attemts==100){
						cellWidth*=0.9f;
						cellHeight*=0.9f;
					}
				}while (placedCells.size()<cards.size());

				for (CollageCardView card : cards) {
					// Gives each card a random tilt from -15 to 14 degrees.
					card.setRotation(random.nextInt(30) - 15);
				}
			}
			else if (scheme==3){
				// Only the last card is shown, filling the view; children left by earlier
				// arrangements stay where they are.
				CollageCardView card=cards.get(cards.size()-1);

				RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				if (fixedCollage) card.lockSize();
				card.setShowBorder(showBorder);
				// shown already by an earlier arrangement: add it again on top
				removeView(card);
				addView(card, params1);
			}
		}
	}

	public void setFixedCollage(boolean b) {
		fixedCollage = b;
	}

	public void clear() {
		// Empties both the card list and the child views.
		cards.clear();
		removeAllViews();
	}

	/**
	 * The card is only queued; arrangeCards must be called to show it.
	 */
	public void addImage(Bitmap bitmap) {
		CollageCardView card=new CollageCardView(context);
		card.setImageBitmap(bitmap);
		addCard(card);
	}

	/**
	 * Pixel box of one placed card, used in the overlap test.
	 */
	private class CellBounds{
		int left;
		int right;
		int top;
		int bottom;
	}

}
