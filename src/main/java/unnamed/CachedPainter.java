/*
 * Builds a painter that draws a figure's canvas scaled and centered for a requested size. One
 * layer canvas is kept in cachedLayer and reused while the size stays the same, and it is rebuilt
 * when the size changes.
 */
package unnamed;

public final class CachedPainter implements PainterFactory {

   public final Canvas drawScope;
   public long cachedSize;
   public Canvas cachedLayer;

   @Override
   public final Painter createPainter(
      long size, LayoutDirection layoutDirection, Density density
   ) {
      Canvas layer;
      // A new layer is made when the size differs from the cached one or no layer exists yet;
      // otherwise the existing layer is reset and redrawn.
      if (!Sizes.equal(size, cachedSize) || (layer = cachedLayer) == null) {
         cachedSize = size;
         layer = cachedLayer = CanvasFactory.create();
      } else {
         layer.reset();
      }

      Canvas.append(layer, drawScope);
      float[] matrix = Matrices.create();
      // The packed size keeps the width's float bits in its upper 32 bits and the height's in its
      // lower 32 bits.
      Matrices.scale(matrix, Float.intBitsToFloat((int)(size >> 32)), Float.intBitsToFloat((int)(4294967295L & size)), 4);
      layer.transform(matrix);
      // Moves the layer so the center of its bounds lands on the center of the requested size.
      layer.translate(Offsets.minus(SizeGeometry.center(size), layer.getBounds().getCenter()));
      return new PainterWrapper(layer);
   }

   public CachedPainter(Figure figure) {
      drawScope = DrawScopes.toCanvas(figure, null, false, 13);
      // Two packed NaN floats: no size cached yet.
      cachedSize = 9205357640488583168L;
   }
}
