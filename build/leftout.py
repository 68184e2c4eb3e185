"""Copies the source trees into one build folder, leaving out each file that matches a glob of
README.md's section "Left out of the build" (lines "- `glob` — reason"; globs are relative to
src/main/java, and * also crosses folders)."""
import fnmatch, os, re, shutil, sys

*sources, out = sys.argv[1:]
text = open('README.md', encoding='utf-8').read()
section = text.split('## Left out of the build', 1)[1].split('\n## ', 1)[0]
globs = re.findall(r'^- `([^`]+)`', section, re.M)
shutil.rmtree(out, ignore_errors=True)
kept = left = 0
for src in sources:
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, src)
            if src.startswith('src/') and any(fnmatch.fnmatch(rel, g) for g in globs):
                left += 1
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(path, os.path.join(out, rel))
            kept += 1
print(f'build sources: {kept} files, {left} left out')
