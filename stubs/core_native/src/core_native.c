/*
 * Stand-in for the native image packer core_native (core_native.dll / libcore_native.so), which
 * the build loads through JNA (com.evravex.ide.lite.core.c.CLibrary) and which is not available.
 * It keeps the contract UiBuider.compressImage relies on and packs the images it is given,
 * unchanged, into one plain file:
 *
 *   int  init(const wchar_t *path, int mode, int count)
 *        creates or truncates the file at path (.build/res) and returns a handle > 0, or 0 when
 *        the file cannot be created; count is the number of images to come (a hint only).
 *   int  put_image(int handle, const void *data, int length, int width, int height,
 *                  int components, int depth)
 *        copies the data and returns the image id: 0, 1, 2... in call order, or -1 on failure.
 *        components 4: width*height ABGR pixels (4 bytes each, row by row, no padding),
 *        components 3: width*height BGR pixels, components 0: a whole JPEG file.
 *        depth is the project's colour mode for the image (4, 8, 16 or 216).
 *   void end(int handle)
 *        writes the file and frees the handle; end(0) does nothing.
 *
 * File layout (every integer little-endian, offsets from the start of the file, so the file
 * can be placed anywhere, as .build/ui does with it):
 *
 *   +0   u32  magic 0x53455243 (bytes 'C' 'R' 'E' 'S')
 *   +4   u32  mode, init's second argument
 *   +8   u32  N, the number of images
 *   +12  N entries of 16 bytes; entry i describes image id i:
 *          +0  u32 offset of the data
 *          +4  u32 length of the data in bytes
 *          +8  u16 width      +10 u16 height
 *          +12 u8  components (4 ABGR, 3 BGR, 0 JPEG)
 *          +13 u8  depth (4, 8, 16, 216)
 *          +14 u16 0
 *   then the data of each image in id order, as put_image received it, each one starting on a
 *   4-byte boundary (zero bytes in between).
 */
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>

#ifdef _WIN32
#define EXPORT __declspec(dllexport)
#else
#define EXPORT __attribute__((visibility("default")))
#endif

#define MAGIC 0x53455243u
#define MAX_HANDLES 16
#define ENTRY_SIZE 16
#define HEADER_SIZE 12

typedef struct {
	unsigned char *data;
	unsigned int length;
	unsigned int width;
	unsigned int height;
	unsigned int components;
	unsigned int depth;
} image_t;

typedef struct {
	FILE *file;
	unsigned int mode;
	image_t *images;
	unsigned int count;
	unsigned int capacity;
} context_t;

static context_t contexts[MAX_HANDLES];

static FILE *open_file(const wchar_t *path) {
#ifdef _WIN32
	return _wfopen(path, L"wb");
#else
	/* wchar_t is UTF-32 here: the file name is written out as UTF-8 */
	size_t n = wcslen(path);
	char *name = malloc(n * 4 + 1);
	char *p = name;
	FILE *file;
	size_t i;
	if (name == NULL) {
		return NULL;
	}
	for (i = 0; i < n; i++) {
		unsigned int c = (unsigned int) path[i];
		if (c < 0x80) {
			*p++ = (char) c;
		} else if (c < 0x800) {
			*p++ = (char) (0xC0 | (c >> 6));
			*p++ = (char) (0x80 | (c & 0x3F));
		} else if (c < 0x10000) {
			*p++ = (char) (0xE0 | (c >> 12));
			*p++ = (char) (0x80 | ((c >> 6) & 0x3F));
			*p++ = (char) (0x80 | (c & 0x3F));
		} else {
			*p++ = (char) (0xF0 | (c >> 18));
			*p++ = (char) (0x80 | ((c >> 12) & 0x3F));
			*p++ = (char) (0x80 | ((c >> 6) & 0x3F));
			*p++ = (char) (0x80 | (c & 0x3F));
		}
	}
	*p = 0;
	file = fopen(name, "wb");
	free(name);
	return file;
#endif
}

static context_t *get_context(int handle) {
	if (handle <= 0 || handle > MAX_HANDLES || contexts[handle - 1].file == NULL) {
		return NULL;
	}
	return &contexts[handle - 1];
}

static void put_u32(unsigned char *p, unsigned int v) {
	p[0] = (unsigned char) v;
	p[1] = (unsigned char) (v >> 8);
	p[2] = (unsigned char) (v >> 16);
	p[3] = (unsigned char) (v >> 24);
}

static void put_u16(unsigned char *p, unsigned int v) {
	p[0] = (unsigned char) v;
	p[1] = (unsigned char) (v >> 8);
}

EXPORT int init(const wchar_t *path, int mode, int count) {
	int i;
	for (i = 0; i < MAX_HANDLES; i++) {
		if (contexts[i].file == NULL) {
			break;
		}
	}
	if (i == MAX_HANDLES || path == NULL) {
		return 0;
	}
	contexts[i].file = open_file(path);
	if (contexts[i].file == NULL) {
		return 0;
	}
	contexts[i].mode = (unsigned int) mode;
	contexts[i].count = 0;
	contexts[i].capacity = count > 0 ? (unsigned int) count : 16;
	contexts[i].images = calloc(contexts[i].capacity, sizeof(image_t));
	if (contexts[i].images == NULL) {
		fclose(contexts[i].file);
		contexts[i].file = NULL;
		return 0;
	}
	return i + 1;
}

EXPORT int put_image(int handle, const void *data, int length, int width, int height, int components,
		int depth) {
	context_t *ctx = get_context(handle);
	image_t *img;
	if (ctx == NULL || data == NULL || length < 0) {
		return -1;
	}
	if (ctx->count == ctx->capacity) {
		image_t *images = realloc(ctx->images, ctx->capacity * 2 * sizeof(image_t));
		if (images == NULL) {
			return -1;
		}
		ctx->images = images;
		ctx->capacity *= 2;
	}
	img = &ctx->images[ctx->count];
	img->data = malloc(length > 0 ? (size_t) length : 1);
	if (img->data == NULL) {
		return -1;
	}
	memcpy(img->data, data, (size_t) length);
	img->length = (unsigned int) length;
	img->width = (unsigned int) width;
	img->height = (unsigned int) height;
	img->components = (unsigned int) components;
	img->depth = (unsigned int) depth;
	return (int) ctx->count++;
}

EXPORT void end(int handle) {
	context_t *ctx = get_context(handle);
	unsigned char head[HEADER_SIZE];
	unsigned char entry[ENTRY_SIZE];
	static const unsigned char zeros[4] = { 0, 0, 0, 0 };
	unsigned int offset;
	unsigned int i;
	if (ctx == NULL) {
		return;
	}
	put_u32(head, MAGIC);
	put_u32(head + 4, ctx->mode);
	put_u32(head + 8, ctx->count);
	fwrite(head, 1, HEADER_SIZE, ctx->file);

	offset = HEADER_SIZE + ctx->count * ENTRY_SIZE;
	for (i = 0; i < ctx->count; i++) {
		image_t *img = &ctx->images[i];
		memset(entry, 0, ENTRY_SIZE);
		put_u32(entry, offset);
		put_u32(entry + 4, img->length);
		put_u16(entry + 8, img->width);
		put_u16(entry + 10, img->height);
		entry[12] = (unsigned char) img->components;
		entry[13] = (unsigned char) img->depth;
		fwrite(entry, 1, ENTRY_SIZE, ctx->file);
		offset += (img->length + 3) & ~3u;
	}
	for (i = 0; i < ctx->count; i++) {
		image_t *img = &ctx->images[i];
		fwrite(img->data, 1, img->length, ctx->file);
		fwrite(zeros, 1, ((img->length + 3) & ~3u) - img->length, ctx->file);
		free(img->data);
	}
	fclose(ctx->file);
	free(ctx->images);
	memset(ctx, 0, sizeof(context_t));
}
