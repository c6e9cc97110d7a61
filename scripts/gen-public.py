#!/usr/bin/env python3
"""Pin aapt's ids to the committed R.java.

usage: gen-public.py R.java OUT_DIR RES_DIR...
Writes OUT_DIR/values/public.xml with a <public> entry for EVERY field of the committed
R.java (except styleable), and OUT_DIR/values/placeholders.xml with a stand-in for each
resource that no RES_DIR (the app's res and the AARs' res) defines yet (and an <item type="id"> for every id, because
aapt v1 does not count @+id in layouts as defined when it applies <public>).  Pass OUT_DIR
to aapt as an -S right after the app's res: a real value in the app's res overrides the
stand-in; anything the RES_DIRs define (values and files) gets no stand-in at all."""
import os, re, sys
import xml.etree.ElementTree as ET

r_java, out_dir, res_dirs = sys.argv[1], sys.argv[2], sys.argv[3:]

committed, cls = [], None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        cls = m.group(1)
        continue
    m = re.match(r'\s*public static final int (\w+)\s*=\s*(-?\d+|0x[0-9a-fA-F]+)\s*;', line)
    if m and cls != 'styleable':
        committed.append((cls, m.group(1), int(m.group(2), 0) & 0xffffffff))

ARRAYS = {'string-array', 'integer-array', 'array'}
defined = {}            # (type, R field name) -> resource name as written in res/
def add(t, name):
    if not name.startswith('android:'):
        defined[(t, name.replace('.', '_'))] = name

for res_dir in filter(os.path.isdir, res_dirs):
    for d in sorted(os.listdir(res_dir)):
        base = d.split('-')[0]
        for f in sorted(os.listdir(os.path.join(res_dir, d))):
            path = os.path.join(res_dir, d, f)
            if base == 'values':
                if not f.endswith('.xml'):
                    continue
                for el in ET.parse(path).getroot():
                    tag, name = el.tag, el.get('name')
                    if name is None or tag in ('public', 'eat-comment', 'skip'):
                        continue
                    if tag == 'declare-styleable':
                        for a in el.findall('attr'):
                            add('attr', a.get('name'))
                    elif tag == 'item':
                        add(el.get('type'), name)
                    else:
                        add('array' if tag in ARRAYS else tag, name)
            else:
                add(base, f.split('.')[0])

STANDIN = {'id': '<item type="id" name="%s" />', 'attr': '<attr name="%s" />',
           'string': '<string name="%s"></string>', 'color': '<color name="%s">#00000000</color>',
           'dimen': '<dimen name="%s">0dp</dimen>', 'array': '<array name="%s" />',
           'style': '<style name="%s" />', 'bool': '<bool name="%s">false</bool>',
           'integer': '<integer name="%s">0</integer>'}
public, standins = [], []
for t, field, value in committed:
    name = defined.get((t, field))
    if name is None or t == 'id':
        name = name or field
        standins.append('    ' + STANDIN.get(t, '<item type="' + t + '" name="%s">@null</item>') % name)
    public.append('    <public type="%s" name="%s" id="0x%08x" />' % (t, name, value))

os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
for fname, lines in (('public.xml', public), ('placeholders.xml', standins)):
    with open(os.path.join(out_dir, 'values', fname), 'w', encoding='utf-8') as out:
        out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        out.write('\n'.join(lines) + '\n</resources>\n')
print('gen-public: %d public ids, %d stand-ins' % (len(public), len(standins)))
