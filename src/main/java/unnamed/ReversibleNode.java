/*
 * Keeps a delegate node attached and a DelegatingLayout fed with this node's shape, density,
 * constraints, orientation, outline, softness and a reversed flag. The delegate comes from
 * placeable, or from altPlaceable when useAltSide is set. onAttach computes reversed, attaches the
 * delegate and creates the layout once. updateState and the direction and observed-read callbacks
 * later swap the delegate and push changed values into that layout.
 */
package unnamed;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class ReversibleNode extends DelegatingNode implements ObserverNode, LocalConsumerNode {
   public Orientation orientation;
   public boolean useAltSide;
   public Shape shape;
   public Density density;
   public Constraints constraints;
   public boolean isFlipped;
   public boolean isSoft;
   public Placeable placeable;
   public Placeable altPlaceable;
   public DelegatingLayout delegatingLayout;
   public Delegate delegate;
   public Locale locale;
   public boolean reversed;
   public Outline outlineInfo;

   @Override
   public final boolean shouldAutoInvalidate() {
      return false;
   }

   @Override
   public final void onAttach() {
      reversed = isLayoutReversed();
      this.ensureDelegate();
      // The layout is created only on the first attach; later attaches reuse it.
      if (delegatingLayout == null) {
         Outline outline = outlineInfo;
         Placeable current;
         if (useAltSide) {
            current = altPlaceable;
         } else {
            current = placeable;
         }

         Shape currentShape = shape;
         Orientation currentOrientation = orientation;
         boolean soft = isSoft;
         boolean isReversed = reversed;
         Density currentDensity = density;
         Constraints currentConstraints = constraints;
         DelegatingLayout layout = new DelegatingLayout(current, currentConstraints, currentShape, currentDensity, currentOrientation, outline, soft, isReversed);
         this.attachDelegate(layout);
         delegatingLayout = layout;
      }
   }

   @Override
   public final void onDetach() {
      // The delegate is detached but kept in the field, so ensureDelegate can reattach it on the
      // next attach.
      Delegate current = delegate;
      if (current != null) {
         this.detachDelegate(current);
      }
   }

   @Override
   public final void onLayoutDirectionChange() {
      final boolean nowReversed = isLayoutReversed();
      // Only a change in the computed flag triggers work. updateState is called with the current
      // values, so the delegate is not swapped and only reversed is pushed to the layout.
      if (reversed != nowReversed) {
         reversed = nowReversed;
         Outline outline = outlineInfo;
         Orientation currentOrientation = orientation;
         boolean altSide = useAltSide;
         boolean soft = isSoft;
         boolean flipped = isFlipped;
         Shape currentShape = shape;
         Density currentDensity = density;
         this.updateState(
            placeable,
               constraints,
            currentShape,
            currentDensity,
            currentOrientation,
            outline,
            altSide,
            soft,
            flipped
         );
      }

   }

   public final void ensureDelegate() {
      Delegate current = delegate;
      // Without a delegate, one is taken from the active placeable only if its node is not already
      // attached. Otherwise, or when that placeable is null, delegate stays null.
      if (current == null) {
         if (useAltSide) {
            // Reads are observed only on the alt side, which is what lets onObservedReadsChanged
            // react to locale changes.
            ObserverNodes.observeReads(this, new NodeCallback(7, this));
         }

         Placeable source = useAltSide ? altPlaceable : placeable;
         if (source != null) {
            DelegateNode node = source.delegateNode;
            if (!node.node.isAttached) {
               this.attachDelegate(node);
               delegate = node;
               return;
            }
         }
      } else if (!((DelegateNode)current).node.isAttached) {
         this.attachDelegate(current);
      }

   }

   public final boolean isLayoutReversed() {
      LayoutDirection direction;
      // Before attach no layout node is available, so left-to-right is assumed.
      if (isAttached) {
         direction = LayoutNodes.requireLayoutNode(this).layoutDirection;
      } else {
         direction = LayoutDirection.Ltr;
      }

      Orientation currentOrientation = orientation;
      boolean flipped = isFlipped;
      // Only right-to-left with a non-vertical orientation returns isFlipped as is. For example,
      // left-to-right unflipped gives true, and right-to-left horizontal unflipped gives false.
      if (direction == LayoutDirection.Rtl && currentOrientation != Orientation.Vertical) {
         return flipped;
      }

      return !flipped;
   }

   public final void updateState(Placeable newPlaceable, Constraints newConstraints, Shape newShape, Density newDensity, Orientation newOrientation, Outline newOutline, boolean newUseAltSide, boolean newIsSoft, boolean newIsFlipped) {
      outlineInfo = newOutline;
      orientation = newOrientation;
      boolean altSideChanged = false;
      if (useAltSide != newUseAltSide) {
         useAltSide = newUseAltSide;
         altSideChanged = true;
      }

      boolean placeableChanged = false;
      if (!Intrinsics.areEqual(placeable, newPlaceable)) {
         placeable = newPlaceable;
         placeableChanged = true;
      }

      // A new placeable forces a delegate swap only when the main side is in use, whereas
      // switching sides always does.
      if (altSideChanged || placeableChanged && !newUseAltSide) {
         Delegate current = delegate;
         if (current != null) {
            this.detachDelegate(current);
         }

         delegate = null;
         this.ensureDelegate();
      }

      this.isSoft = newIsSoft;
      this.isFlipped = newIsFlipped;
      this.shape = newShape;
      this.density = newDensity;
      this.constraints = newConstraints;
      // Recomputed after isFlipped and orientation are stored, since the result depends on both.
      boolean nowReversed = this.reversed = this.isLayoutReversed();
      DelegatingLayout layout = delegatingLayout;
      if (layout != null) {
         // Skipped before the first attach, when no layout exists yet.
         layout.update(useAltSide ? altPlaceable : placeable, newConstraints, newShape, newDensity, newOrientation, newOutline, newIsSoft, nowReversed);
      }
   }

   @Override
   public final void onObservedReadsChanged() {
      // A locale change clears altPlaceable and rebuilds the delegate. With the alt side active,
      // ensureDelegate then finds no placeable, so the delegate stays null and the layout is
      // updated with a null source.
      Locale current = (Locale)ArrayUtils.currentValueOf(this, Locals.locale);
      if (!Intrinsics.areEqual(current, locale)) {
         locale = current;
         altPlaceable = null;
         Delegate currentDelegate = delegate;
         if (currentDelegate != null) {
            this.detachDelegate(currentDelegate);
         }

         delegate = null;
         this.ensureDelegate();
         DelegatingLayout layout = delegatingLayout;
         if (layout != null) {
            Orientation currentOrientation = orientation;
            Placeable source;
            if (useAltSide) {
               source = altPlaceable;
            } else {
               source = placeable;
            }

            layout.update(source, constraints, shape, density, currentOrientation, outlineInfo, isSoft, reversed);
         }
      }

   }
}
